/*
 * Gives the premium features screen typed access to its two feature cards with their icons, a
 * combo button, a status bar view and the binding of an included toolbar. The constructor stores
 * every reference once and then calls setContainedBinding on the toolbar binding, so rebind
 * requests from the toolbar are routed through this binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.activity_premium_features.
 */
public abstract class ActivityPremiumFeaturesBinding extends ViewDataBinding {
  @NonNull
  public final TextView comboButton;

  @NonNull
  public final CardView premiumStickersCard;

  @NonNull
  public final ImageView premiumStickersIcon;

  @NonNull
  public final CardView removeAdsCard;

  @NonNull
  public final ImageView removeAdsIcon;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final ToolbarMainBinding toolbarLayout;

  /**
   * CardView and ImageView each appear twice in the parameters, so the subclass must keep the
   * exact order: a swapped pair compiles but binds the wrong card or icon.
   */
  protected ActivityPremiumFeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView comboButton, CardView premiumStickersCard, ImageView premiumStickersIcon, CardView removeAdsCard, ImageView removeAdsIcon, View statusBarView, ToolbarMainBinding toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comboButton = comboButton;
    this.premiumStickersCard = premiumStickersCard;
    this.premiumStickersIcon = premiumStickersIcon;
    this.removeAdsCard = removeAdsCard;
    this.removeAdsIcon = removeAdsIcon;
    this.statusBarView = statusBarView;
    this.toolbarLayout = toolbarLayout;
    // Needs toolbarLayout already assigned, which is why this call comes after the field
    // assignments.
    setContainedBinding(this.toolbarLayout);
  }
}
