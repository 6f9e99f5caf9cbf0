/*
 * Keeps the four views of the privacy dialog layout as final public fields. The Impl's constructor
 * fills them once, so callers can attach click handlers directly.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_privacy_pliocy. closeButton is the dimmed backdrop (the root), titleText the card.
 */
public abstract class DialogPrivacyPliocyBinding extends ViewDataBinding {
  /**
   * Filled from slot 3 (R.id.accept_button) of the Impl's array; agreeButton below comes from slot
   * 2.
   */
  @NonNull
  public final TextView acceptButton;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final LinearLayout titleText;

  /**
   * The Impl passes 0 for _localFieldCount, since it observes nothing.
   */
  protected DialogPrivacyPliocyBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView acceptButton, TextView agreeButton, RelativeLayout closeButton, LinearLayout titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.agreeButton = agreeButton;
    this.closeButton = closeButton;
    this.titleText = titleText;
  }
}
