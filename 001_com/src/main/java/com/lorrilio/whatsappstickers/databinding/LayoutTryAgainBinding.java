/*
 * Holds the retry layout's root and its card as final public fields, set once by the Impl.
 * FragmentPackCategoriesBindingImpl receives an instance of this type for its included layout.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.layout_try_again. layoutTryAgain is the root (the full-screen retry view), cvTryAgain its retry button.
 */
public abstract class LayoutTryAgainBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvTryAgain;

  @NonNull
  public final RelativeLayout layoutTryAgain;

  /**
   * The Impl passes 0 local fields, as nothing is observed.
   */
  protected LayoutTryAgainBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvTryAgain, RelativeLayout layoutTryAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvTryAgain = cvTryAgain;
    this.layoutTryAgain = layoutTryAgain;
  }
}
