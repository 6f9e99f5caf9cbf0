/*
 * Exposes typed references to nineteen views of the fragment_home_feeds layout and to one nested
 * LayoutTryAgainBinding for an included layout. It also supplies static factories that inflate the
 * layout or bind a view tree that already exists. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_home_feeds.
 * DataBindingUtil's default component is used when the caller gives none. A concrete subclass
 * finds the views and passes them to the protected constructor. That constructor stores them in
 * final fields and links the nested binding to this one.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorrilio.whatsappstickers.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract, so instances come only from inflate or bind; FragmentHomeFeedsBindingImpl and
 * FragmentHomeFeedsBindingV21Impl both extend it with the same view slots.
 */
public abstract class FragmentHomeFeedsBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvFaqs;

  @NonNull
  public final CardView cvGoPremium;

  @NonNull
  public final CardView cvUsage;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabCancel;

  @NonNull
  public final FloatingActionButton fabCreatePack;

  @NonNull
  public final ImageView ivCancelGoPremium;

  /**
   * This is a binding rather than a view: it wraps the included layout_try_again, and its root
   * view is reached through getRoot.
   */
  @NonNull
  public final LayoutTryAgainBinding layoutTryAgain;

  @NonNull
  public final LinearLayout layoutTryMore;

  @NonNull
  public final LinearLayout llHelpOptions;

  @NonNull
  public final LinearLayout llRateApp;

  /**
   * Despite the ll prefix, this is a RelativeLayout, so treat it as one.
   */
  @NonNull
  public final RelativeLayout llTopSection;

  @NonNull
  public final ProgressBar pbLoadMore;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvExplore;

  @NonNull
  public final SwipeRefreshLayout swipeExplore;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvRetryMore;

  @NonNull
  public final TextView tvTryMore;

  @NonNull
  public final TextView tvYes;

  /**
   * The concrete subclasses pass 1 for _localFieldCount, which reserves one observed slot for the
   * nested layoutTryAgain binding.
   */
  protected FragmentHomeFeedsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvFaqs, CardView cvGoPremium, CardView cvUsage, FloatingActionButton fab,
      FloatingActionButton fabCancel, FloatingActionButton fabCreatePack,
      ImageView ivCancelGoPremium, LayoutTryAgainBinding layoutTryAgain,
      LinearLayout layoutTryMore, LinearLayout llHelpOptions, LinearLayout llRateApp,
      RelativeLayout llTopSection, ProgressBar pbLoadMore, ProgressBar pbLoading,
      RecyclerView rvExplore, SwipeRefreshLayout swipeExplore, TextView tvNo, TextView tvRetryMore,
      TextView tvTryMore, TextView tvYes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvFaqs = cvFaqs;
    this.cvGoPremium = cvGoPremium;
    this.cvUsage = cvUsage;
    this.fab = fab;
    this.fabCancel = fabCancel;
    this.fabCreatePack = fabCreatePack;
    this.ivCancelGoPremium = ivCancelGoPremium;
    this.layoutTryAgain = layoutTryAgain;
    // Links the included binding to this one as its container, so a rebind that the child requests
    // is routed through this binding.
    setContainedBinding(this.layoutTryAgain);
    this.layoutTryMore = layoutTryMore;
    this.llHelpOptions = llHelpOptions;
    this.llRateApp = llRateApp;
    this.llTopSection = llTopSection;
    this.pbLoadMore = pbLoadMore;
    this.pbLoading = pbLoading;
    this.rvExplore = rvExplore;
    this.swipeExplore = swipeExplore;
    this.tvNo = tvNo;
    this.tvRetryMore = tvRetryMore;
    this.tvTryMore = tvTryMore;
    this.tvYes = tvYes;
  }

  @NonNull
  public static FragmentHomeFeedsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and detached, through the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters; attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.<FragmentHomeFeedsBinding>inflateInternal(inflater, R.layout.fragment_home_feeds, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and otherwise behaves like the four-argument
    // form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentHomeFeedsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false returns the view detached and without layout parameters from a
    // parent.
    return ViewDataBinding.<FragmentHomeFeedsBinding>inflateInternal(inflater, R.layout.fragment_home_feeds, null, false, component);
  }

  public static FragmentHomeFeedsBinding bind(@NonNull View view) {
    // For a view tree that was already inflated from fragment_home_feeds; delegates with the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentHomeFeedsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding class for the layout id and returns the base type,
    // hence the cast.
    return (FragmentHomeFeedsBinding)bind(component, view, R.layout.fragment_home_feeds);
  }
}
