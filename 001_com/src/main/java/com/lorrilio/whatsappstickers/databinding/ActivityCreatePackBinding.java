/*
 * Gives typed access to the pack editor's views: back and save buttons, title, pack name input,
 * sticker list and several ad containers. Unlike the bindings that have a toolbar, it includes no
 * other layout. The constructor therefore only stores the eleven references and links no child
 * binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_create_pack.
 */
public abstract class ActivityCreatePackBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final NativeAdLayout fbNativeAdContainer;

  @NonNull
  public final FrameLayout nativeAdFrame;

  @NonNull
  public final TemplateView nativeTemplateView;

  @NonNull
  public final EditText packNameInput;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final RecyclerView stickersRecyclerView;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The parameter list is in field-name order, which differs from the slot order used in the
   * subclass. Three TextViews sit among the parameters, so a swapped backButton, saveButton or
   * toolbarTitle compiles and binds the wrong view.
   */
  protected ActivityCreatePackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView adView, TextView backButton, LinearLayout bannerContainer, NativeAdLayout fbNativeAdContainer, FrameLayout nativeAdFrame, TemplateView nativeTemplateView, EditText packNameInput, TextView saveButton, View statusBarView, RecyclerView stickersRecyclerView, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.backButton = backButton;
    this.bannerContainer = bannerContainer;
    this.fbNativeAdContainer = fbNativeAdContainer;
    this.nativeAdFrame = nativeAdFrame;
    this.nativeTemplateView = nativeTemplateView;
    this.packNameInput = packNameInput;
    this.saveButton = saveButton;
    this.statusBarView = statusBarView;
    this.stickersRecyclerView = stickersRecyclerView;
    this.toolbarTitle = toolbarTitle;
  }
}
