/*
 * Exposes the three views of a search row as final typed fields. The subclass passes the row's
 * LinearLayout, which is also the root view, together with the two child views. The fields never
 * change after construction.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.row_layout_search_packs. One search result: the row (root), the pack icon and the pack title.
 */
public abstract class RowLayoutSearchPacksBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivSearchSuggestion;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final TextView tvSearch;

  /**
   * The argument order is icon, row, text. The middle LinearLayout is the root, and the outer two
   * come from ids.
   */
  protected RowLayoutSearchPacksBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivSearchSuggestion, LinearLayout llSearch, TextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivSearchSuggestion = ivSearchSuggestion;
    this.llSearch = llSearch;
    this.tvSearch = tvSearch;
  }
}
