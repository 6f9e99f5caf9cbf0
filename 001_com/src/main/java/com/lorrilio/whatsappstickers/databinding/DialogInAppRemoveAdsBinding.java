/*
 * Holds non-null references to the remove-ads dialog's root, its card and three buttons. The
 * subclass finds them and passes them in alphabetical parameter order. Each is stored once, and
 * one field is itself the root.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_in_app_remove_ads. outsideView is the dimmed backdrop (the root), contentLayout the card.
 */
public abstract class DialogInAppRemoveAdsBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout outsideView;

  @NonNull
  public final TextView purchaseButton;

  /**
   * Three TextViews are adjacent, so passing them out of order compiles yet wires up the wrong
   * button.
   */
  protected DialogInAppRemoveAdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView closeButton, LinearLayout contentLayout, RelativeLayout outsideView, TextView purchaseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.outsideView = outsideView;
    this.purchaseButton = purchaseButton;
  }
}
