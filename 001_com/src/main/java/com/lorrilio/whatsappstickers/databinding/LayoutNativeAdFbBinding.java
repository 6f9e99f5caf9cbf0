/*
 * Holds the views of a native ad layout as final public fields. Ad-rendering code can then fill
 * the icon and media views, the texts and the call-to-action button, and place the choices view in
 * its container, without looking views up. The Impl sets every field once from its mapped slots,
 * and nothing here is observed or bound.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.MediaView;

/**
 * Typed view holder for R.layout.layout_native_ad_fb. Audience Network native ad: icon, title, sponsored label, choices, media, texts and call to action.
 */
public abstract class LayoutNativeAdFbBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adChoicesContainer;

  @NonNull
  public final TextView nativeAdBody;

  @NonNull
  public final Button nativeAdCallToAction;

  /**
   * Both the icon and the media view are MediaView from com.facebook.ads; the Impl takes them from
   * slots 2 and 6.
   */
  @NonNull
  public final MediaView nativeAdIcon;

  @NonNull
  public final MediaView nativeAdMedia;

  @NonNull
  public final TextView nativeAdSocialContext;

  @NonNull
  public final TextView nativeAdSponsoredLabel;

  @NonNull
  public final TextView nativeAdTitle;

  /**
   * Slot 1 in the Impl. The root LinearLayout in slot 0 is kept in the Impl as mboundView0, not
   * here.
   */
  @NonNull
  public final LinearLayout nativeAdUnit;

  protected LayoutNativeAdFbBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout adChoicesContainer, TextView nativeAdBody, Button nativeAdCallToAction, MediaView nativeAdIcon, MediaView nativeAdMedia, TextView nativeAdSocialContext, TextView nativeAdSponsoredLabel, TextView nativeAdTitle, LinearLayout nativeAdUnit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adChoicesContainer = adChoicesContainer;
    this.nativeAdBody = nativeAdBody;
    this.nativeAdCallToAction = nativeAdCallToAction;
    this.nativeAdIcon = nativeAdIcon;
    this.nativeAdMedia = nativeAdMedia;
    this.nativeAdSocialContext = nativeAdSocialContext;
    this.nativeAdSponsoredLabel = nativeAdSponsoredLabel;
    this.nativeAdTitle = nativeAdTitle;
    this.nativeAdUnit = nativeAdUnit;
  }
}
