/*
 * Holds the exit overlay's LottieAnimationView, plain cover View, message TextView and ProgressBar
 * as public final fields. The subclass constructor fills them once, so callers can drive the
 * animation, loading state and cover without lookups.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Typed view holder for R.layout.dialog_layout_exit_iterstitial. Exit overlay: animation, loading indicator, message and a cover that fades in.
 */
public abstract class DialogLayoutExitIterstitialBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView exitAnimation;

  @NonNull
  public final View exitCoverView;

  @NonNull
  public final TextView exitMessageView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Assigns the four references in alphabetical parameter order.
   */
  protected DialogLayoutExitIterstitialBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView exitAnimation, View exitCoverView, TextView exitMessageView, ProgressBar loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exitAnimation = exitAnimation;
    this.exitCoverView = exitCoverView;
    this.exitMessageView = exitMessageView;
    this.loadingView = loadingView;
  }
}
