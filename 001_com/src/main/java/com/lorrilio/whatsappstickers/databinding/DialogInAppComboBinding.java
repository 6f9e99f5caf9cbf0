/*
 * Holds non-null references to the combo dialog's root, its card and three buttons. The subclass
 * finds them and passes them in alphabetical parameter order. The constructor stores each one
 * once, and one of the fields is itself the root, so there is no separate root field.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_in_app_combo. closeButton is the dimmed backdrop (the root), titleView the card.
 */
public abstract class DialogInAppComboBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final RelativeLayout closeButton;

  @NonNull
  public final TextView notNowButton;

  @NonNull
  public final LinearLayout titleView;

  @NonNull
  public final TextView upgradeButton;

  /**
   * Three TextView parameters are adjacent, so passing them out of order would compile yet mix up
   * the buttons.
   */
  protected DialogInAppComboBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cancelButton, RelativeLayout closeButton, TextView notNowButton, LinearLayout titleView, TextView upgradeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.notNowButton = notNowButton;
    this.titleView = titleView;
    this.upgradeButton = upgradeButton;
  }
}
