/*
 * Exposes the settings screen's switch and ten row layouts as final public fields, so a fragment
 * can wire each one directly. The Impl sets all of them once in its constructor from its mapped
 * slots, and nothing is observed.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

/**
 * Typed view holder for R.layout.fragment_settings: the sound switch and the clickable setting rows.
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBatteryOpt;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llDisclaimer;

  @NonNull
  public final LinearLayout llFaqs;

  @NonNull
  public final LinearLayout llFollowInsta;

  @NonNull
  public final LinearLayout llLikeFb;

  @NonNull
  public final LinearLayout llPrivacyPolicy;

  @NonNull
  public final LinearLayout llRateApp;

  @NonNull
  public final LinearLayout llShareApp;

  @NonNull
  public final LinearLayout llUsage;

  /**
   * Slot 1 in the Impl. The rows take slots 2 to 11 in the map's order, from ll_rate_app through
   * ll_follow_insta.
   */
  @NonNull
  public final SwitchCompat switchSounds;

  /**
   * Parameters run alphabetically by field name, which is why the Impl passes slots out of numeric
   * order; for example, llBatteryOpt comes first, from slot 4.
   */
  protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llBatteryOpt, LinearLayout llContactUs, LinearLayout llDisclaimer, LinearLayout llFaqs, LinearLayout llFollowInsta, LinearLayout llLikeFb, LinearLayout llPrivacyPolicy, LinearLayout llRateApp, LinearLayout llShareApp, LinearLayout llUsage, SwitchCompat switchSounds) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBatteryOpt = llBatteryOpt;
    this.llContactUs = llContactUs;
    this.llDisclaimer = llDisclaimer;
    this.llFaqs = llFaqs;
    this.llFollowInsta = llFollowInsta;
    this.llLikeFb = llLikeFb;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llRateApp = llRateApp;
    this.llShareApp = llShareApp;
    this.llUsage = llUsage;
    this.switchSounds = switchSounds;
  }
}
