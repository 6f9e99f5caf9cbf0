/*
 * Exposes the eleven id'd views of a server pack row as final typed fields, from the ll_item
 * container with its tray, title, category, premium card, delete, thumb and count views, down to
 * ad_zone with its two ad holders. The subclass resolves each view once and passes it in. Callers
 * then read the fields, and this binding never rebinds them.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

/**
 * Typed view holder for R.layout.row_layout_stickerpack: one server pack row and its ad zone.
 */
public abstract class RowLayoutStickerpackBinding extends ViewDataBinding {
  /**
   * The ad area spans a LinearLayout, the ad library's NativeAdLayout and a plain FrameLayout,
   * each kept at its declared type.
   */
  @NonNull
  public final LinearLayout adZone;

  @NonNull
  public final FrameLayout admobNativeContainer;

  @NonNull
  public final CardView cvPremium;

  @NonNull
  public final ImageView ivDeletePack;

  /**
   * Unlike the created-pack row, this row has a single ivThumb ImageView rather than four.
   */
  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivTrayIcon;

  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final NativeAdLayout nativeAdContainer;

  @NonNull
  public final TextView stickerPackTitle;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvCount;

  /**
   * Arguments run in alphabetical field order. Two LinearLayouts, three ImageViews and three
   * TextViews share types, so a subclass that swaps two of them still compiles but binds the wrong
   * view.
   */
  protected RowLayoutStickerpackBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adZone, FrameLayout admobNativeContainer, CardView cvPremium, ImageView ivDeletePack, ImageView ivThumb, ImageView ivTrayIcon, LinearLayout llItem, NativeAdLayout nativeAdContainer, TextView stickerPackTitle, TextView tvCategory, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adZone = adZone;
    this.admobNativeContainer = admobNativeContainer;
    this.cvPremium = cvPremium;
    this.ivDeletePack = ivDeletePack;
    this.ivThumb = ivThumb;
    this.ivTrayIcon = ivTrayIcon;
    this.llItem = llItem;
    this.nativeAdContainer = nativeAdContainer;
    this.stickerPackTitle = stickerPackTitle;
    this.tvCategory = tvCategory;
    this.tvCount = tvCount;
  }
}
