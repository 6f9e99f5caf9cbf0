/*
 * Holds the exit dialog's views as public final fields: the stay and exit TextViews, the
 * LinearLayout titleView, and an ad area made of adLayout, the FrameLayout nativeAdContainer and
 * the NativeAdLayout fbAdContainer. The subclass constructor sets them once from the mapped view
 * array, so callers wire the buttons and fill the ad slots directly.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;

/**
 * Typed view holder for R.layout.dialog_layout_exit_app. cancelButton is the dimmed backdrop (the root), titleView the card.
 */
public abstract class DialogLayoutExitAppBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adLayout;

  @NonNull
  public final RelativeLayout cancelButton;

  @NonNull
  public final TextView exitButton;

  @NonNull
  public final NativeAdLayout fbAdContainer;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TextView stayButton;

  @NonNull
  public final LinearLayout titleView;

  /**
   * Parameters are in alphabetical field order, and the subclass must match it even though its
   * slots are numbered differently.
   */
  protected DialogLayoutExitAppBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adLayout, RelativeLayout cancelButton, TextView exitButton, NativeAdLayout fbAdContainer, FrameLayout nativeAdContainer, TextView stayButton, LinearLayout titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.cancelButton = cancelButton;
    this.exitButton = exitButton;
    this.fbAdContainer = fbAdContainer;
    this.nativeAdContainer = nativeAdContainer;
    this.stayButton = stayButton;
    this.titleView = titleView;
  }
}
