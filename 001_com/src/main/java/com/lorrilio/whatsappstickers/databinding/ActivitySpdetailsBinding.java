/*
 * Holds typed, non-null references to the views of the pack details screen, so callers read fields
 * instead of looking views up by id. A subclass finds each view in the inflated tree and passes
 * them all to the constructor, which stores them in one pass. Nothing is read again later, so the
 * fields stay tied to the tree that was inflated. The one nested section is held as its own
 * binding rather than as a View, and is linked to this binding while it is built.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_spdetails. noInternetLayout is the included layout_try_again shown when the pack cannot be loaded.
 */
public abstract class ActivitySpdetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView addToWhatsAppButton;

  @NonNull
  public final LinearLayout addedLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final AdView bannerAdView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final NativeAdLayout fbNativeBannerContainer;

  @NonNull
  public final TextView infoButton;

  /**
   * Typed as a binding rather than a View, so its own views are reached through its fields; the
   * subclass counts it as one observable local field.
   */
  @NonNull
  public final LayoutTryAgainBinding noInternetLayout;

  @NonNull
  public final TextView packNameText;

  @NonNull
  public final TextView premiumBadge;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final FrameLayout previewLoader;

  @NonNull
  public final View previewOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView reloadPreviewButton;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TemplateView templateView;

  @NonNull
  public final View templateViewSpace;

  @NonNull
  public final ImageView trayImage;

  /**
   * Parameters after _localFieldCount come in alphabetical name order, not layout order. The
   * subclass must cast and pass them in exactly this order: the many adjacent TextView parameters
   * would swap silently and still compile. _localFieldCount is the number of observable slots the
   * parent ViewDataBinding tracks.
   */
  protected ActivitySpdetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addToWhatsAppButton, LinearLayout addedLayout, ImageView backButton, AdView bannerAdView, TextView categoryText, TextView deleteButton, TextView downloadButton, NativeAdLayout fbNativeBannerContainer, TextView infoButton, LayoutTryAgainBinding noInternetLayout, TextView packNameText, TextView premiumBadge, ImageView previewImage, FrameLayout previewLoader, View previewOverlay, ProgressBar progressBar, TextView reloadPreviewButton, View statusBarView, TemplateView templateView, View templateViewSpace, ImageView trayImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToWhatsAppButton = addToWhatsAppButton;
    this.addedLayout = addedLayout;
    this.backButton = backButton;
    this.bannerAdView = bannerAdView;
    this.categoryText = categoryText;
    this.deleteButton = deleteButton;
    this.downloadButton = downloadButton;
    this.fbNativeBannerContainer = fbNativeBannerContainer;
    this.infoButton = infoButton;
    this.noInternetLayout = noInternetLayout;
    // Registers the included binding as contained by this one, tying the nested section to this
    // binding's rebind cycle; it must come after the field is assigned.
    setContainedBinding(this.noInternetLayout);
    this.packNameText = packNameText;
    this.premiumBadge = premiumBadge;
    this.previewImage = previewImage;
    this.previewLoader = previewLoader;
    this.previewOverlay = previewOverlay;
    this.progressBar = progressBar;
    this.reloadPreviewButton = reloadPreviewButton;
    this.statusBarView = statusBarView;
    this.templateView = templateView;
    this.templateViewSpace = templateViewSpace;
    this.trayImage = trayImage;
  }
}
