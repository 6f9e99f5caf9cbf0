/*
 * Keeps the four views of the in-app success dialog as final public fields. The Impl's constructor
 * sets them once from its mapped slots.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_success_in_app. okButton is the dimmed backdrop (the root), titleText the card, closeButton its OK button.
 */
public abstract class DialogSuccessInAppBinding extends ViewDataBinding {
  /**
   * Slot 3 (R.id.close_button) in the Impl; messageText comes from slot 2.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final RelativeLayout okButton;

  @NonNull
  public final LinearLayout titleText;

  /**
   * The Impl passes 0 for _localFieldCount, as it observes nothing.
   */
  protected DialogSuccessInAppBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView closeButton, TextView messageText, RelativeLayout okButton, LinearLayout titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.messageText = messageText;
    this.okButton = okButton;
    this.titleText = titleText;
  }
}
