/*
 * Holds the row's two LinearLayout views as final, typed fields. A subclass looks the views up and
 * passes them in once through the constructor. After that, callers read the fields directly and
 * the fields never change.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.row_layout_add_new_sticker_item.
 */
public abstract class RowLayoutAddNewStickerItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutAddItem;

  @NonNull
  public final LinearLayout layoutParent;

  /**
   * The ViewDataBinding arguments come first, then the two views in field order. Callers must pass
   * non-null views to match the field annotations.
   */
  protected RowLayoutAddNewStickerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutAddItem, LinearLayout layoutParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAddItem = layoutAddItem;
    this.layoutParent = layoutParent;
  }
}
