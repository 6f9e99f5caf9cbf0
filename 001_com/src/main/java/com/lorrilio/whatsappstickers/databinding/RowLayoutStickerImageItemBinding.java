/*
 * Exposes a sticker cell's TextView and RoundRectCornerImageView as final typed fields, set once
 * by the subclass. ivDeleteSticker is typed TextView, so callers reach it only through TextView
 * and View methods.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.utils.RoundRectCornerImageView;

/**
 * Typed view holder for R.layout.row_layout_sticker_image_item.
 */
public abstract class RowLayoutStickerImageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivDeleteSticker;

  @NonNull
  public final RoundRectCornerImageView stickerPreview;

  /**
   * The TextView comes before the preview image, following field order rather than layout slot
   * order.
   */
  protected RowLayoutStickerImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ivDeleteSticker, RoundRectCornerImageView stickerPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDeleteSticker = ivDeleteSticker;
    this.stickerPreview = stickerPreview;
  }
}
