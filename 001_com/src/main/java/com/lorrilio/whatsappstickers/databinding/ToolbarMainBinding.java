/*
 * Holds the three views of the shared toolbar layout as final fields, so a screen reaches them as
 * binding.toolbar.tvTitle and binding.toolbar.btnBack, as FAQActivity does. The concrete subclass
 * fills these fields from the mapped view array.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.toolbar_main. The root is the Toolbar; every screen includes it.
 */
public abstract class ToolbarMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  protected ToolbarMainBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnBack, Toolbar toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }
}
