/*
 * Gives typed access to the single RoundRectCornerImageView of a local sticker row. The subclass
 * resolves the view and passes it in once.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.lorrilio.whatsappstickers.utils.RoundRectCornerImageView;

/**
 * Typed view holder for R.layout.row_layout_local_sticker_details.
 */
public abstract class RowLayoutLocalStickerDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RoundRectCornerImageView ivItem;

  /**
   * One view argument follows the three ViewDataBinding arguments, and it must be the view from
   * R.id.iv_item.
   */
  protected RowLayoutLocalStickerDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundRectCornerImageView ivItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItem = ivItem;
  }
}
