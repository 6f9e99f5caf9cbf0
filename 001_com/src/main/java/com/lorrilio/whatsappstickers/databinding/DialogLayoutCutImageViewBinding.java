/*
 * Keeps the crop-preview dialog's confirm and discard TextViews and its preview ImageView as
 * public final fields. The subclass sets them once from the mapped view array, so dialog code can
 * read and wire them directly.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_cut_image_view.
 */
public abstract class DialogLayoutCutImageViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView discardButton;

  @NonNull
  public final ImageView previewImage;

  /**
   * Only assigns the three references it is given, in alphabetical field order.
   */
  protected DialogLayoutCutImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmButton, TextView discardButton, ImageView previewImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.discardButton = discardButton;
    this.previewImage = previewImage;
  }
}
