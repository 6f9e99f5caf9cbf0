/*
 * Holds the battery-optimisation dialog's two CardView buttons, its RelativeLayout and its
 * LinearLayout as public final fields. The subclass constructor fills them once, so callers can
 * wire clicks without looking views up.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_layout_battery_opt. layoutCloseDialog is the dimmed backdrop (the root), layoutMain the card.
 */
public abstract class DialogLayoutBatteryOptBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvNo;

  @NonNull
  public final CardView cvYes;

  @NonNull
  public final RelativeLayout layoutCloseDialog;

  @NonNull
  public final LinearLayout layoutMain;

  protected DialogLayoutBatteryOptBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvNo, CardView cvYes, RelativeLayout layoutCloseDialog, LinearLayout layoutMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvNo = cvNo;
    this.cvYes = cvYes;
    this.layoutCloseDialog = layoutCloseDialog;
    this.layoutMain = layoutMain;
  }
}
