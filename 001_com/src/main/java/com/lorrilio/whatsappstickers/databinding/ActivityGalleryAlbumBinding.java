/*
 * Gives the gallery album screen typed, non-null references to its header controls, the photo and
 * folder lists, a progress layout and its ad containers. Every field is final and assigned once in
 * the constructor, from views the implementing subclass found in the inflated tree, so the
 * references never change afterwards. No included binding is held, so nothing is linked with
 * setContainedBinding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_gallery_album.
 */
public abstract class ActivityGalleryAlbumBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final TextView albumTitleText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final NativeAdLayout fbNativeBannerLayout;

  @NonNull
  public final LinearLayout folderListLayout;

  @NonNull
  public final RecyclerView folderRecyclerView;

  @NonNull
  public final LinearLayout folderToggleLayout;

  @NonNull
  public final TemplateView googleNativeTemplate;

  @NonNull
  public final TextView headerBadge;

  @NonNull
  public final FrameLayout photoListLayout;

  @NonNull
  public final RecyclerView photoRecyclerView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final FloatingActionButton scrollTopButton;

  /**
   * Parameters come in alphabetical order of field name, not layout order, and the subclass must
   * pass each view in the matching position. Several share a type (two RecyclerViews, five
   * LinearLayouts, three TextViews), so a swap would compile and silently point a field at the
   * wrong view.
   */
  protected ActivityGalleryAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout adContainer, TextView albumTitleText, ImageView arrowImage, TextView backButton, LinearLayout bannerContainer, NativeAdLayout fbNativeBannerLayout, LinearLayout folderListLayout, RecyclerView folderRecyclerView, LinearLayout folderToggleLayout, TemplateView googleNativeTemplate, TextView headerBadge, FrameLayout photoListLayout, RecyclerView photoRecyclerView, LinearLayout progressLayout, FloatingActionButton scrollTopButton) {
    // _localFieldCount sets how many observable fields the superclass tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.albumTitleText = albumTitleText;
    this.arrowImage = arrowImage;
    this.backButton = backButton;
    this.bannerContainer = bannerContainer;
    this.fbNativeBannerLayout = fbNativeBannerLayout;
    this.folderListLayout = folderListLayout;
    this.folderRecyclerView = folderRecyclerView;
    this.folderToggleLayout = folderToggleLayout;
    this.googleNativeTemplate = googleNativeTemplate;
    this.headerBadge = headerBadge;
    this.photoListLayout = photoListLayout;
    this.photoRecyclerView = photoRecyclerView;
    this.progressLayout = progressLayout;
    this.scrollTopButton = scrollTopButton;
  }
}
