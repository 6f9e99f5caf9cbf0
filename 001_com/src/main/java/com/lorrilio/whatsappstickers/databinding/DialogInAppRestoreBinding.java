/*
 * Abstract holder for the in-app restore dialog; it adds no view fields and only passes the
 * component, root and observed-field count to ViewDataBinding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_in_app_restore.
 */
public abstract class DialogInAppRestoreBinding extends ViewDataBinding {
  protected DialogInAppRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
