/*
 * Gives the new-app screen typed access to two TextViews, a get-app button and an app-link text;
 * both are final and set once by the constructor, in the order of its parameters.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.activity_new_app.
 */
public abstract class ActivityNewAppBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGetApp;

  @NonNull
  public final TextView tvAppLink;

  protected ActivityNewAppBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnGetApp, TextView tvAppLink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGetApp = btnGetApp;
    this.tvAppLink = tvAppLink;
  }
}
