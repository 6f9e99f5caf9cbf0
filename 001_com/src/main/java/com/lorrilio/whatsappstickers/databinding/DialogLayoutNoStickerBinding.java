/*
 * Holds the no-sticker dialog's close View, LinearLayout content and OK TextView as public final
 * fields. The subclass constructor assigns them once from its mapped views, so dialog code can
 * attach listeners directly.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_no_sticker.
 */
public abstract class DialogLayoutNoStickerBinding extends ViewDataBinding {
  @NonNull
  public final View closeButton;

  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final TextView okButton;

  /**
   * Only assigns the three given references.
   */
  protected DialogLayoutNoStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View closeButton, LinearLayout dialogContent, TextView okButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.dialogContent = dialogContent;
    this.okButton = okButton;
  }
}
