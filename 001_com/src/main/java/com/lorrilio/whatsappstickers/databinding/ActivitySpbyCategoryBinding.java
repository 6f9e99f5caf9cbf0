/*
 * Gives the sticker-packs-by-category screen typed, non-null references to its header controls, a
 * rating prompt, a swipe-to-refresh sticker pack list with full-page and load-more progress and
 * retry views, a scroll-to-top button, and its ad views. Every field is final and set once in the
 * constructor. errorLayout is another binding rather than a view, and it is linked with
 * setContainedBinding during construction.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_spby_category. errorLayout is the included layout_try_again shown when the first page cannot be loaded.
 */
public abstract class ActivitySpbyCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final LayoutTryAgainBinding errorLayout;

  @NonNull
  public final FloatingActionButton fabScrollTop;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as TextView, so callers must treat ivSort as a TextView, not an ImageView.
   */
  @NonNull
  public final TextView ivSort;

  @NonNull
  public final LinearLayout loadMoreErrorLayout;

  @NonNull
  public final TextView loadMoreRetryButton;

  @NonNull
  public final NativeAdLayout nativeAdLayout;

  /**
   * progressBar and progressLoadMore share a type, so only their position in the constructor keeps
   * them apart.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressLoadMore;

  @NonNull
  public final LinearLayout rateLayout;

  @NonNull
  public final RecyclerView rvStickerPacks;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout templateContainer;

  @NonNull
  public final TemplateView templateView;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvRateLater;

  @NonNull
  public final TextView tvRateNow;

  /**
   * Parameters follow alphabetical field order; same-typed neighbours such as the two
   * ProgressBars, several LinearLayouts and six TextViews must be passed in exactly this order, or
   * fields point at the wrong views without any cast failing.
   */
  protected ActivitySpbyCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, LayoutTryAgainBinding errorLayout, FloatingActionButton fabScrollTop, ImageView ivBack, TextView ivSort, LinearLayout loadMoreErrorLayout, TextView loadMoreRetryButton, NativeAdLayout nativeAdLayout, ProgressBar progressBar, ProgressBar progressLoadMore, LinearLayout rateLayout, RecyclerView rvStickerPacks, View statusBarView, SwipeRefreshLayout swipeRefresh, LinearLayout templateContainer, TemplateView templateView, TextView tvCategoryName, TextView tvRateLater, TextView tvRateNow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.errorLayout = errorLayout;
    // Called right after the field is set, so the included binding reports its rebind requests
    // through this binding from construction on.
    setContainedBinding(this.errorLayout);
    this.fabScrollTop = fabScrollTop;
    this.ivBack = ivBack;
    this.ivSort = ivSort;
    this.loadMoreErrorLayout = loadMoreErrorLayout;
    this.loadMoreRetryButton = loadMoreRetryButton;
    this.nativeAdLayout = nativeAdLayout;
    this.progressBar = progressBar;
    this.progressLoadMore = progressLoadMore;
    this.rateLayout = rateLayout;
    this.rvStickerPacks = rvStickerPacks;
    this.statusBarView = statusBarView;
    this.swipeRefresh = swipeRefresh;
    this.templateContainer = templateContainer;
    this.templateView = templateView;
    this.tvCategoryName = tvCategoryName;
    this.tvRateLater = tvRateLater;
    this.tvRateNow = tvRateNow;
  }
}
