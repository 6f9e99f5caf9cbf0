/*
 * Holds the six views of an alert dialog layout as final public fields, so callers reach the
 * title, the message and both buttons without looking them up. The Impl in this package fills the
 * fields once in its constructor.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_sticker_alert_back.
 */
public abstract class DialogLayoutStickerAlertBackBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cancelButton;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final LinearLayout okButton;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView titleText;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the Impl passes 0. Each view arrives
   * already cast from the slot the Impl's id map gave it.
   */
  protected DialogLayoutStickerAlertBackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cancelButton, TextView cancelText, TextView messageText, LinearLayout okButton, TextView okText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.cancelText = cancelText;
    this.messageText = messageText;
    this.okButton = okButton;
    this.okText = okText;
    this.titleText = titleText;
  }
}
