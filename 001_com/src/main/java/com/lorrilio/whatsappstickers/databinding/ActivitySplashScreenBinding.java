/*
 * Typed holder for the splash layout that exposes only the root, passing the binding component,
 * root view and field count straight to ViewDataBinding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.activity_splash_screen. The splash layout has no views with ids.
 */
public abstract class ActivitySplashScreenBinding extends ViewDataBinding {
  protected ActivitySplashScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
