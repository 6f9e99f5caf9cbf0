/*
 * Holds the delete-confirmation dialog's root, card, title TextView and two CardView buttons as
 * public final fields. They are assigned once, so callers can set the title text and click
 * handlers without searching the tree.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_delete_file. layoutCloseDialog is the dimmed backdrop (the root), layoutMain the card, cvNo/cvYes its cancel and delete buttons.
 */
public abstract class DialogLayoutDeleteFileBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvNo;

  @NonNull
  public final CardView cvYes;

  @NonNull
  public final RelativeLayout layoutCloseDialog;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the five references as given. The subclass must pass them in this alphabetical
   * parameter order, which differs from their slot order.
   */
  protected DialogLayoutDeleteFileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvNo, CardView cvYes, RelativeLayout layoutCloseDialog, LinearLayout layoutMain, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvNo = cvNo;
    this.cvYes = cvYes;
    this.layoutCloseDialog = layoutCloseDialog;
    this.layoutMain = layoutMain;
    this.tvTitle = tvTitle;
  }
}
