/*
 * Holds non-null references to the premium images dialog: root, card, two option groups and four
 * buttons. The subclass finds them and passes them in alphabetical parameter order, and each is
 * stored once and never replaced.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.dialog_in_app_premium_images. outsideView is the dimmed backdrop (the root), contentLayout the card; secondaryLayout holds the
 * watch-video option, primaryLayout the premium-only cancel button.
 */
public abstract class DialogInAppPremiumImagesBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout outsideView;

  @NonNull
  public final LinearLayout primaryLayout;

  @NonNull
  public final TextView purchaseButton;

  @NonNull
  public final LinearLayout secondaryLayout;

  @NonNull
  public final TextView watchVideoButton;

  /**
   * Four TextViews and three LinearLayouts share types, so passing any of them out of order still
   * compiles but wires up the wrong view. The subclass keeps the order by slot index.
   */
  protected DialogInAppPremiumImagesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, TextView closeButton, LinearLayout contentLayout, RelativeLayout outsideView, LinearLayout primaryLayout, TextView purchaseButton, LinearLayout secondaryLayout, TextView watchVideoButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.outsideView = outsideView;
    this.primaryLayout = primaryLayout;
    this.purchaseButton = purchaseButton;
    this.secondaryLayout = secondaryLayout;
    this.watchVideoButton = watchVideoButton;
  }
}
