/*
 * Stores the entry screen's views in public final fields. A subclass sets them once through the
 * protected constructor, after it has mapped the inflated layout. Unlike the screens with an
 * included toolbar, this class calls no setContainedBinding, so the constructor only assigns the
 * 25 references.
 */
package com.lorrilio.whatsappstickers.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdView;
import com.lorrilio.whatsappstickers.nativeAdTemplates.TemplateView;

/**
 * Typed view holder for R.layout.activity_entry. Holds the main screen: toolbar with search, ad slots, tab bar, pager and the search result list.
 */
public abstract class ActivityEntryBinding extends ViewDataBinding {
  /**
   * bannerAdView, googleNativeTemplate, nativeBannerContainer and templateContainer are each a
   * different view type, so each ad slot is reached through its own field.
   */
  @NonNull
  public final AdView bannerAdView;

  /**
   * Each tab is exposed as three fields, a LinearLayout plus its ImageView icon and TextView
   * label, and this holds alike for home, categories, created and more.
   */
  @NonNull
  public final ImageView categoriesIcon;

  @NonNull
  public final TextView categoriesLabel;

  @NonNull
  public final LinearLayout categoriesTab;

  @NonNull
  public final ImageView createdIcon;

  @NonNull
  public final TextView createdLabel;

  @NonNull
  public final LinearLayout createdTab;

  @NonNull
  public final TemplateView googleNativeTemplate;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final TextView homeLabel;

  @NonNull
  public final LinearLayout homeTab;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView moreLabel;

  @NonNull
  public final LinearLayout moreTab;

  @NonNull
  public final NativeAdLayout nativeBannerContainer;

  @NonNull
  public final RecyclerView packsRecycler;

  @NonNull
  public final TextView premiumButton;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView searchClear;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final View statusBarSpacer;

  @NonNull
  public final TextView tabTitle;

  @NonNull
  public final LinearLayout templateContainer;

  /**
   * The pager and the tab fields are separate views; nothing in this class links a tab to a page.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow alphabetical field-name order, not screen order. With eight TextViews, five
   * ImageViews and five LinearLayouts among them, any swap within a type still compiles, so a
   * subclass must pass the views in exactly this order. _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected ActivityEntryBinding(Object _bindingComponent, View _root, int _localFieldCount, AdView bannerAdView, ImageView categoriesIcon, TextView categoriesLabel, LinearLayout categoriesTab, ImageView createdIcon, TextView createdLabel, LinearLayout createdTab, TemplateView googleNativeTemplate, ImageView homeIcon, TextView homeLabel, LinearLayout homeTab, ImageView moreIcon, TextView moreLabel, LinearLayout moreTab, NativeAdLayout nativeBannerContainer, RecyclerView packsRecycler, TextView premiumButton, TextView refreshButton, TextView searchClear, EditText searchEditText, ImageView searchIcon, View statusBarSpacer, TextView tabTitle, LinearLayout templateContainer, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerAdView = bannerAdView;
    this.categoriesIcon = categoriesIcon;
    this.categoriesLabel = categoriesLabel;
    this.categoriesTab = categoriesTab;
    this.createdIcon = createdIcon;
    this.createdLabel = createdLabel;
    this.createdTab = createdTab;
    this.googleNativeTemplate = googleNativeTemplate;
    this.homeIcon = homeIcon;
    this.homeLabel = homeLabel;
    this.homeTab = homeTab;
    this.moreIcon = moreIcon;
    this.moreLabel = moreLabel;
    this.moreTab = moreTab;
    this.nativeBannerContainer = nativeBannerContainer;
    this.packsRecycler = packsRecycler;
    this.premiumButton = premiumButton;
    this.refreshButton = refreshButton;
    this.searchClear = searchClear;
    this.searchEditText = searchEditText;
    this.searchIcon = searchIcon;
    this.statusBarSpacer = statusBarSpacer;
    this.tabTitle = tabTitle;
    this.templateContainer = templateContainer;
    this.viewPager = viewPager;
  }
}
