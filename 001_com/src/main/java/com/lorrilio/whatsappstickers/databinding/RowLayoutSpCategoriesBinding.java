/*
 * Holds the CardView, ImageView and TextView of a category row as final typed fields that the
 * subclass fills once. The CardView is a child of the row's root, not the root itself.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.row_layout_sp_categories: one category card.
 */
public abstract class RowLayoutSpCategoriesBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvCategories;

  @NonNull
  public final ImageView ivCategories;

  @NonNull
  public final TextView tvCategories;

  /**
   * Arguments must come in the order cvCategories, ivCategories, tvCategories, which here also
   * matches layout slots 1, 2 and 3.
   */
  protected RowLayoutSpCategoriesBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvCategories, ImageView ivCategories, TextView tvCategories) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvCategories = cvCategories;
    this.ivCategories = ivCategories;
    this.tvCategories = tvCategories;
  }
}
