/*
 * Holds the disclaimer screen's views, two text buttons, ad containers and a status bar spacer, as
 * public final fields. It also registers the included toolbar binding as a child of this binding.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_disclaimer.
 */
public abstract class ActivityDisclaimerBinding extends ViewDataBinding {
  @NonNull
  public final AdView bannerAdView;

  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnReportProblem;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final NativeAdLayout nativeBannerAdLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TemplateView templateView;

  @NonNull
  public final ToolbarMainBinding toolbar;

  /**
   * Parameters follow field-name order. btnPrivacyPolicy and btnReportProblem are both TextViews,
   * so a swapped pair compiles and wires the wrong button. _localFieldCount is passed straight to
   * ViewDataBinding.
   */
  protected ActivityDisclaimerBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView bannerAdView, TextView btnPrivacyPolicy, TextView btnReportProblem, FrameLayout nativeAdContainer, NativeAdLayout nativeBannerAdLayout, View statusBarView, TemplateView templateView, ToolbarMainBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerAdView = bannerAdView;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnReportProblem = btnReportProblem;
    this.nativeAdContainer = nativeAdContainer;
    this.nativeBannerAdLayout = nativeBannerAdLayout;
    this.statusBarView = statusBarView;
    this.templateView = templateView;
    this.toolbar = toolbar;
    setContainedBinding(this.toolbar);
  }
}
