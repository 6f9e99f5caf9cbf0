/*
 * Gives typed access to the fourteen views of the sticker pack details screen: buttons, pack name
 * and publisher texts, the tray image, the sticker RecyclerView and several ad holders. A subclass
 * resolves the views and passes them to the constructor once. Callers then configure the screen
 * through these fields. No layout variable exists here, so every change to the screen goes through
 * these view fields.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.sticker_pack_details. Fields are set once and are non-null for a bound layout.
 */
public abstract class StickerPackDetailsBinding extends ViewDataBinding {
  /**
   * The banner field is the Google Mobile Ads AdView type, separate from the NativeAdLayout and
   * TemplateView ad holders.
   */
  @NonNull
  public final AdView bannerAdView;

  /**
   * btnAddToWhatsapp, btnDelete and btnEdit are typed TextView, not Button, so only TextView and
   * View methods are available on them.
   */
  @NonNull
  public final TextView btnAddToWhatsapp;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final ImageView ivTrayImage;

  @NonNull
  public final LinearLayout layoutAlreadyAdded;

  /**
   * nativeAdDivider and statusBarView are plain Views, so only generic View calls such as
   * visibility or layout parameters apply to them.
   */
  @NonNull
  public final View nativeAdDivider;

  @NonNull
  public final NativeAdLayout nativeBannerContainer;

  @NonNull
  public final RecyclerView rvStickers;

  @NonNull
  public final View statusBarView;

  /**
   * TemplateView is the app's own nativeAdTemplates type, not a platform or library view.
   */
  @NonNull
  public final TemplateView templateView;

  @NonNull
  public final TextView tvPackName;

  @NonNull
  public final TextView tvPublisher;

  /**
   * Fourteen views follow the ViewDataBinding arguments in alphabetical field order. Several share
   * a type, so a subclass must keep this exact order or a field receives the wrong view without
   * any error.
   */
  protected StickerPackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView bannerAdView, TextView btnAddToWhatsapp, ImageView btnBack, TextView btnDelete, TextView btnEdit, ImageView ivTrayImage, LinearLayout layoutAlreadyAdded, View nativeAdDivider, NativeAdLayout nativeBannerContainer, RecyclerView rvStickers, View statusBarView, TemplateView templateView, TextView tvPackName, TextView tvPublisher) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerAdView = bannerAdView;
    this.btnAddToWhatsapp = btnAddToWhatsapp;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.ivTrayImage = ivTrayImage;
    this.layoutAlreadyAdded = layoutAlreadyAdded;
    this.nativeAdDivider = nativeAdDivider;
    this.nativeBannerContainer = nativeBannerContainer;
    this.rvStickers = rvStickers;
    this.statusBarView = statusBarView;
    this.templateView = templateView;
    this.tvPackName = tvPackName;
    this.tvPublisher = tvPublisher;
  }
}
