/*
 * Holds the sort dialog's RelativeLayout, LinearLayout and the RadioButtons rbAz, rbZa, rbLatest,
 * rbOldest, rbPopular and rbPremium as public final fields. The subclass constructor assigns them
 * once, so callers can check an option and listen for choices without looking views up.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_sortby_sp. layoutCloseDialog is the dimmed backdrop (the root), layoutMain the card with the six sort options.
 */
public abstract class DialogLayoutSortbySpBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layoutCloseDialog;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final RadioButton rbAz;

  @NonNull
  public final RadioButton rbLatest;

  @NonNull
  public final RadioButton rbOldest;

  @NonNull
  public final RadioButton rbPopular;

  @NonNull
  public final RadioButton rbPremium;

  @NonNull
  public final RadioButton rbZa;

  /**
   * Parameters follow alphabetical field order, and the subclass must pass its mapped views in
   * exactly this order. Because all six options share the RadioButton type, a misplaced argument
   * would not fail a cast.
   */
  protected DialogLayoutSortbySpBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout layoutCloseDialog, LinearLayout layoutMain, RadioButton rbAz, RadioButton rbLatest, RadioButton rbOldest, RadioButton rbPopular, RadioButton rbPremium, RadioButton rbZa) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCloseDialog = layoutCloseDialog;
    this.layoutMain = layoutMain;
    this.rbAz = rbAz;
    this.rbLatest = rbLatest;
    this.rbOldest = rbOldest;
    this.rbPopular = rbPopular;
    this.rbPremium = rbPremium;
    this.rbZa = rbZa;
  }
}
