/*
 * Translates between Android layout resource IDs, root-view tag strings and binding classes for
 * the data-binding runtime. For a single-root view, getDataBinder turns the resource ID into a
 * local number through INTERNAL_LAYOUT_ID_LOOKUP, switches on that number, and then uses the root
 * view's tag to choose which binding constructor to call. getLayoutId goes the other way, from a
 * tag to a resource ID, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup.
 * All tables are static, filled once in static initializers and only read after that, so instances
 * carry no state of their own. collectDependencies adds one more mapper from the library's base
 * adapters package.
 */
package com.lorrilio.whatsappstickers;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorrilio.whatsappstickers.databinding.ActivityAppFeedbackBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityContactUsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityCreatePackBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityDisclaimerBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityEntryBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityFaqBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityGalleryAlbumBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityNewAppBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivityPremiumFeaturesBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivitySpbyCategoryBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivitySpdetailsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ActivitySplashScreenBindingImpl;
import com.lorrilio.whatsappstickers.databinding.CropImageActivityBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogInAppComboBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogInAppPremiumImagesBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogInAppRemoveAdsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogInAppRestoreBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutBatteryOptBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutCutImageViewBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDeleteFileBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDownloadFileBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutExitAppBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutExitIterstitialBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutNoStickerBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutSortbySpBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutStickerAlertBackBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogPrivacyPliocyBindingImpl;
import com.lorrilio.whatsappstickers.databinding.DialogSuccessInAppBindingImpl;
import com.lorrilio.whatsappstickers.databinding.FragmentCreatedSpBindingImpl;
import com.lorrilio.whatsappstickers.databinding.FragmentHomeFeedsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.FragmentHomeFeedsBindingV21Impl;
import com.lorrilio.whatsappstickers.databinding.FragmentPackCategoriesBindingImpl;
import com.lorrilio.whatsappstickers.databinding.FragmentSettingsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.LayoutNativeAdFbBindingImpl;
import com.lorrilio.whatsappstickers.databinding.LayoutTryAgainBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutAddNewStickerItemBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutCreatedSpListBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutFaqBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutLocalStickerDetailsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutSearchPacksBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutSpCategoriesBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutStickerImageItemBindingImpl;
import com.lorrilio.whatsappstickers.databinding.RowLayoutStickerpackBindingImpl;
import com.lorrilio.whatsappstickers.databinding.StickerPackDetailsBindingImpl;
import com.lorrilio.whatsappstickers.databinding.ToolbarMainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps R.layout IDs and root-view tags to the binding classes in the databinding package. Each
 * layout is known here under a small local number (1..44) so getDataBinder can switch on a dense
 * range instead of on resource IDs.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers run from 1 to 44 with no gaps, and each one is used by exactly one switch case
   * in getDataBinder. Zero is never assigned because SparseIntArray.get returns 0 for a missing
   * key, so getDataBinder reads 0 as a layout this mapper doesn't own. A layout numbered 0 could
   * therefore never be bound.
   */
  private static final int LAYOUT_ACTIVITYAPPFEEDBACK = 1;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 2;

  private static final int LAYOUT_ACTIVITYCREATEPACK = 3;

  private static final int LAYOUT_ACTIVITYDISCLAIMER = 4;

  private static final int LAYOUT_ACTIVITYENTRY = 5;

  private static final int LAYOUT_ACTIVITYFAQ = 6;

  private static final int LAYOUT_ACTIVITYNEWAPP = 7;

  private static final int LAYOUT_ACTIVITYPREMIUMFEATURES = 8;

  private static final int LAYOUT_ACTIVITYSPBYCATEGORY = 9;

  private static final int LAYOUT_ACTIVITYSPDETAILS = 10;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 11;

  private static final int LAYOUT_CROPIMAGEACTIVITY = 12;

  private static final int LAYOUT_DIALOGINAPPCOMBO = 13;

  private static final int LAYOUT_DIALOGINAPPPREMIUMIMAGES = 14;

  private static final int LAYOUT_DIALOGINAPPREMOVEADS = 15;

  private static final int LAYOUT_DIALOGINAPPRESTORE = 16;

  private static final int LAYOUT_DIALOGLAYOUTBATTERYOPT = 17;

  private static final int LAYOUT_DIALOGLAYOUTCUTIMAGEVIEW = 18;

  private static final int LAYOUT_DIALOGLAYOUTDELETEFILE = 19;

  private static final int LAYOUT_DIALOGLAYOUTDOWNLOADFILE = 20;

  private static final int LAYOUT_DIALOGLAYOUTEXITAPP = 21;

  private static final int LAYOUT_DIALOGLAYOUTEXITITERSTITIAL = 22;

  private static final int LAYOUT_DIALOGLAYOUTNOSTICKER = 23;

  private static final int LAYOUT_DIALOGLAYOUTSORTBYSP = 24;

  private static final int LAYOUT_DIALOGLAYOUTSTICKERALERTBACK = 25;

  private static final int LAYOUT_DIALOGPRIVACYPLIOCY = 26;

  private static final int LAYOUT_DIALOGSUCCESSINAPP = 27;

  private static final int LAYOUT_FRAGMENTCREATEDSP = 28;

  private static final int LAYOUT_FRAGMENTHOMEFEEDS = 29;

  private static final int LAYOUT_FRAGMENTPACKCATEGORIES = 30;

  private static final int LAYOUT_FRAGMENTSETTINGS = 31;

  private static final int LAYOUT_LAYOUTNATIVEADFB = 32;

  private static final int LAYOUT_LAYOUTTRYAGAIN = 33;

  private static final int LAYOUT_ROWLAYOUTADDNEWSTICKERITEM = 34;

  private static final int LAYOUT_ROWLAYOUTCREATEDSPLIST = 35;

  private static final int LAYOUT_ROWLAYOUTFAQ = 36;

  private static final int LAYOUT_ROWLAYOUTLOCALSTICKERDETAILS = 37;

  private static final int LAYOUT_ROWLAYOUTSEARCHPACKS = 38;

  private static final int LAYOUT_ROWLAYOUTSPCATEGORIES = 39;

  private static final int LAYOUT_ROWLAYOUTSTICKERIMAGEITEM = 40;

  private static final int LAYOUT_ROWLAYOUTSTICKERPACK = 41;

  private static final int LAYOUT_STICKERPACKDETAILS = 42;

  private static final int LAYOUT_TOOLBARMAIN = 43;

  /**
   * activity_gallery_album takes the last number, 44, outside the alphabetical order of the
   * others. The numbers only need to be distinct and positive. A new layout would take 45 and
   * would also need a lookup entry below, a switch case, a tag entry in InnerLayoutIdLookup, and
   * matching capacity figures.
   */
  private static final int LAYOUT_ACTIVITYGALLERYALBUM = 44;

  /**
   * The capacity of 44 equals the number of entries put below, so the array never has to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(44);

  static {
    // Keys are R.layout resource IDs and values are the local numbers above. SparseIntArray keeps
    // its keys sorted and finds them by binary search, so a lookup costs about log2(44), roughly
    // six comparisons, however large the resource IDs are.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_app_feedback, LAYOUT_ACTIVITYAPPFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_pack, LAYOUT_ACTIVITYCREATEPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_disclaimer, LAYOUT_ACTIVITYDISCLAIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_entry, LAYOUT_ACTIVITYENTRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_faq, LAYOUT_ACTIVITYFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_app, LAYOUT_ACTIVITYNEWAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_premium_features, LAYOUT_ACTIVITYPREMIUMFEATURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_spby_category, LAYOUT_ACTIVITYSPBYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_spdetails, LAYOUT_ACTIVITYSPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.crop_image_activity, LAYOUT_CROPIMAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_combo, LAYOUT_DIALOGINAPPCOMBO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_premium_images, LAYOUT_DIALOGINAPPPREMIUMIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_remove_ads, LAYOUT_DIALOGINAPPREMOVEADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_in_app_restore, LAYOUT_DIALOGINAPPRESTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_battery_opt, LAYOUT_DIALOGLAYOUTBATTERYOPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_cut_image_view, LAYOUT_DIALOGLAYOUTCUTIMAGEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_delete_file, LAYOUT_DIALOGLAYOUTDELETEFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_download_file, LAYOUT_DIALOGLAYOUTDOWNLOADFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_exit_app, LAYOUT_DIALOGLAYOUTEXITAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_exit_iterstitial, LAYOUT_DIALOGLAYOUTEXITITERSTITIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_no_sticker, LAYOUT_DIALOGLAYOUTNOSTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_sortby_sp, LAYOUT_DIALOGLAYOUTSORTBYSP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_layout_sticker_alert_back, LAYOUT_DIALOGLAYOUTSTICKERALERTBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_pliocy, LAYOUT_DIALOGPRIVACYPLIOCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_success_in_app, LAYOUT_DIALOGSUCCESSINAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_created_sp, LAYOUT_FRAGMENTCREATEDSP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_feeds, LAYOUT_FRAGMENTHOMEFEEDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pack_categories, LAYOUT_FRAGMENTPACKCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_native_ad_fb, LAYOUT_LAYOUTNATIVEADFB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_try_again, LAYOUT_LAYOUTTRYAGAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_add_new_sticker_item, LAYOUT_ROWLAYOUTADDNEWSTICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_created_sp_list, LAYOUT_ROWLAYOUTCREATEDSPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_faq, LAYOUT_ROWLAYOUTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_local_sticker_details, LAYOUT_ROWLAYOUTLOCALSTICKERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_search_packs, LAYOUT_ROWLAYOUTSEARCHPACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_sp_categories, LAYOUT_ROWLAYOUTSPCATEGORIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_sticker_image_item, LAYOUT_ROWLAYOUTSTICKERIMAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_layout_stickerpack, LAYOUT_ROWLAYOUTSTICKERPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sticker_pack_details, LAYOUT_STICKERPACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_main, LAYOUT_TOOLBARMAIN);
    // Every one of the 44 constants is put exactly once, so every switch case in getDataBinder can
    // be reached from some resource ID.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery_album, LAYOUT_ACTIVITYGALLERYALBUM);
  }

  /**
   * Returns the mappers that the data-binding runtime should also consult beside this one. The
   * list is built fresh on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for exactly the one mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper from androidx.databinding.library covers binding lookups that fall
    // outside this mapper's own tables.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reads InnerBrLookup, whose only entry is id 0. SparseArray.get returns null for any other key,
   * so localId 0 gives "_all" and localId 3 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single-root layout. It returns null when layoutId isn't one of this
   * mapper's 44 layouts. It throws when the layout is known but the root view's tag is null or
   * doesn't name one of that layout's variants.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource ID that isn't in the table yields the SparseIntArray default of 0. That skips the
    // whole block and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here. An untagged view paired
      // with a foreign layout ID therefore returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws RuntimeException before the switch, while a tag that is present but
        // wrong throws IllegalArgumentException inside its case, so the two failures can be told
        // apart.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default. INTERNAL_LAYOUT_ID_LOOKUP only yields 0 or a number from 1 to
      // 44, and every number from 1 to 44 has a case that either returns a binding or throws. Once
      // inside this block, the method never reaches the trailing return null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPFEEDBACK: {
          // Calling equals on the string literal means a non-String tag doesn't fail here; it just
          // compares unequal. The exception message then shows the tag through its toString.
          if ("layout/activity_app_feedback_0".equals(tag)) {
            // The constructor gets the same component and root view passed in. Nothing is cached,
            // so each call builds a new binding object.
            return new ActivityAppFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTUS: {
          if ("layout/activity_contact_us_0".equals(tag)) {
            return new ActivityContactUsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEPACK: {
          if ("layout/activity_create_pack_0".equals(tag)) {
            return new ActivityCreatePackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_pack is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDISCLAIMER: {
          if ("layout/activity_disclaimer_0".equals(tag)) {
            return new ActivityDisclaimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_disclaimer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENTRY: {
          if ("layout/activity_entry_0".equals(tag)) {
            return new ActivityEntryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_entry is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAQ: {
          if ("layout/activity_faq_0".equals(tag)) {
            return new ActivityFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWAPP: {
          if ("layout/activity_new_app_0".equals(tag)) {
            return new ActivityNewAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREMIUMFEATURES: {
          if ("layout/activity_premium_features_0".equals(tag)) {
            return new ActivityPremiumFeaturesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_premium_features is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPBYCATEGORY: {
          if ("layout/activity_spby_category_0".equals(tag)) {
            return new ActivitySpbyCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_spby_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPDETAILS: {
          if ("layout/activity_spdetails_0".equals(tag)) {
            return new ActivitySpdetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_spdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_CROPIMAGEACTIVITY: {
          if ("layout/crop_image_activity_0".equals(tag)) {
            return new CropImageActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for crop_image_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINAPPCOMBO: {
          if ("layout/dialog_in_app_combo_0".equals(tag)) {
            return new DialogInAppComboBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_in_app_combo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINAPPPREMIUMIMAGES: {
          if ("layout/dialog_in_app_premium_images_0".equals(tag)) {
            return new DialogInAppPremiumImagesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_in_app_premium_images is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINAPPREMOVEADS: {
          if ("layout/dialog_in_app_remove_ads_0".equals(tag)) {
            return new DialogInAppRemoveAdsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_in_app_remove_ads is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINAPPRESTORE: {
          if ("layout/dialog_in_app_restore_0".equals(tag)) {
            return new DialogInAppRestoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_in_app_restore is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTBATTERYOPT: {
          if ("layout/dialog_layout_battery_opt_0".equals(tag)) {
            return new DialogLayoutBatteryOptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_battery_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTCUTIMAGEVIEW: {
          if ("layout/dialog_layout_cut_image_view_0".equals(tag)) {
            return new DialogLayoutCutImageViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_cut_image_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTDELETEFILE: {
          if ("layout/dialog_layout_delete_file_0".equals(tag)) {
            return new DialogLayoutDeleteFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_delete_file is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTDOWNLOADFILE: {
          if ("layout/dialog_layout_download_file_0".equals(tag)) {
            return new DialogLayoutDownloadFileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_download_file is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTEXITAPP: {
          if ("layout/dialog_layout_exit_app_0".equals(tag)) {
            return new DialogLayoutExitAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_exit_app is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTEXITITERSTITIAL: {
          if ("layout/dialog_layout_exit_iterstitial_0".equals(tag)) {
            return new DialogLayoutExitIterstitialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_exit_iterstitial is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTNOSTICKER: {
          if ("layout/dialog_layout_no_sticker_0".equals(tag)) {
            return new DialogLayoutNoStickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_no_sticker is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTSORTBYSP: {
          if ("layout/dialog_layout_sortby_sp_0".equals(tag)) {
            return new DialogLayoutSortbySpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_sortby_sp is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTSTICKERALERTBACK: {
          if ("layout/dialog_layout_sticker_alert_back_0".equals(tag)) {
            return new DialogLayoutStickerAlertBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_sticker_alert_back is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYPLIOCY: {
          if ("layout/dialog_privacy_pliocy_0".equals(tag)) {
            return new DialogPrivacyPliocyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_pliocy is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSUCCESSINAPP: {
          if ("layout/dialog_success_in_app_0".equals(tag)) {
            return new DialogSuccessInAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_success_in_app is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATEDSP: {
          if ("layout/fragment_created_sp_0".equals(tag)) {
            return new FragmentCreatedSpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_created_sp is invalid. Received: " + tag);
        }
        // fragment_home_feeds is the only layout with two accepted tags, one per layout folder,
        // and each maps to its own binding class. Both checks are exact string matches, so their
        // order doesn't matter. A tag of "layout-v21/fragment_home_feeds_0" builds
        // FragmentHomeFeedsBindingV21Impl, "layout/fragment_home_feeds_0" builds
        // FragmentHomeFeedsBindingImpl, and any other tag throws.
        case  LAYOUT_FRAGMENTHOMEFEEDS: {
          if ("layout-v21/fragment_home_feeds_0".equals(tag)) {
            return new FragmentHomeFeedsBindingV21Impl(component, view);
          }
          if ("layout/fragment_home_feeds_0".equals(tag)) {
            return new FragmentHomeFeedsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_feeds is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPACKCATEGORIES: {
          if ("layout/fragment_pack_categories_0".equals(tag)) {
            return new FragmentPackCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pack_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNATIVEADFB: {
          if ("layout/layout_native_ad_fb_0".equals(tag)) {
            return new LayoutNativeAdFbBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_native_ad_fb is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTRYAGAIN: {
          if ("layout/layout_try_again_0".equals(tag)) {
            return new LayoutTryAgainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_try_again is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTADDNEWSTICKERITEM: {
          if ("layout/row_layout_add_new_sticker_item_0".equals(tag)) {
            return new RowLayoutAddNewStickerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_add_new_sticker_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTCREATEDSPLIST: {
          if ("layout/row_layout_created_sp_list_0".equals(tag)) {
            return new RowLayoutCreatedSpListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_created_sp_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTFAQ: {
          if ("layout/row_layout_faq_0".equals(tag)) {
            return new RowLayoutFaqBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTLOCALSTICKERDETAILS: {
          if ("layout/row_layout_local_sticker_details_0".equals(tag)) {
            return new RowLayoutLocalStickerDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_local_sticker_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTSEARCHPACKS: {
          if ("layout/row_layout_search_packs_0".equals(tag)) {
            return new RowLayoutSearchPacksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_search_packs is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTSPCATEGORIES: {
          if ("layout/row_layout_sp_categories_0".equals(tag)) {
            return new RowLayoutSpCategoriesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_sp_categories is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTSTICKERIMAGEITEM: {
          if ("layout/row_layout_sticker_image_item_0".equals(tag)) {
            return new RowLayoutStickerImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_sticker_image_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWLAYOUTSTICKERPACK: {
          if ("layout/row_layout_stickerpack_0".equals(tag)) {
            return new RowLayoutStickerpackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_layout_stickerpack is invalid. Received: " + tag);
        }
        case  LAYOUT_STICKERPACKDETAILS: {
          if ("layout/sticker_pack_details_0".equals(tag)) {
            return new StickerPackDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sticker_pack_details is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARMAIN: {
          if ("layout/toolbar_main_0".equals(tag)) {
            return new ToolbarMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGALLERYALBUM: {
          if ("layout/activity_gallery_album_0".equals(tag)) {
            return new ActivityGalleryAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gallery_album is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout ID maps to 0, meaning it isn't listed in
    // INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-view overload. For a layout owned by this mapper it requires a tag on the first view,
   * and it has no switch over layouts. Every call that doesn't throw therefore returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // being read out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its R.layout ID, where 0 means unknown. Both
   * fragment_home_feeds tags give the same ID, so a caller passing that ID on to getDataBinder
   * relies on the tag again to tell the two bindings apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key, so a null tag would simply miss. This early return makes that
    // case explicit and skips the hash lookup.
    if (tag == null) {
      return 0;
    }
    // tmpVal is checked for null before it is unboxed to int, because unboxing a missing entry
    // would throw NullPointerException. So "layout/toolbar_main_0" returns R.layout.toolbar_main,
    // while a misspelled tag returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the names of binding variable IDs for convertBrIdToString. As a nested static class, it
   * is initialized the first time sKeys is touched, so this table is built only on the first name
   * lookup.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 2 holds the single entry below with one slot to spare. SparseArray grows on demand,
     * so the capacity affects only the initial allocation.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Id 0 is the only key and maps to "_all". Every other id resolves to null in
      // convertBrIdToString.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keyed by the exact tag strings that getDataBinder compares against, with R.layout IDs as
   * values, the same IDs used as keys in INTERNAL_LAYOUT_ID_LOOKUP. Like InnerBrLookup, it is
   * filled on first access, which here is the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 45 entries, one more than the 44 layouts, because fragment_home_feeds has two
     * tags. HashMap rounds the capacity of 45 up to a table of 64 with a resize threshold of 64 ×
     * 0.75 = 48, so all 45 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

    static {
      // Each key must also appear as a string literal in the matching getDataBinder case. A tag
      // added only here would let getLayoutId report a layout that getDataBinder then rejects with
      // IllegalArgumentException.
      sKeys.put("layout/activity_app_feedback_0", R.layout.activity_app_feedback);
      sKeys.put("layout/activity_contact_us_0", R.layout.activity_contact_us);
      sKeys.put("layout/activity_create_pack_0", R.layout.activity_create_pack);
      sKeys.put("layout/activity_disclaimer_0", R.layout.activity_disclaimer);
      sKeys.put("layout/activity_entry_0", R.layout.activity_entry);
      sKeys.put("layout/activity_faq_0", R.layout.activity_faq);
      sKeys.put("layout/activity_new_app_0", R.layout.activity_new_app);
      sKeys.put("layout/activity_premium_features_0", R.layout.activity_premium_features);
      sKeys.put("layout/activity_spby_category_0", R.layout.activity_spby_category);
      sKeys.put("layout/activity_spdetails_0", R.layout.activity_spdetails);
      sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
      sKeys.put("layout/crop_image_activity_0", R.layout.crop_image_activity);
      sKeys.put("layout/dialog_in_app_combo_0", R.layout.dialog_in_app_combo);
      sKeys.put("layout/dialog_in_app_premium_images_0", R.layout.dialog_in_app_premium_images);
      sKeys.put("layout/dialog_in_app_remove_ads_0", R.layout.dialog_in_app_remove_ads);
      sKeys.put("layout/dialog_in_app_restore_0", R.layout.dialog_in_app_restore);
      sKeys.put("layout/dialog_layout_battery_opt_0", R.layout.dialog_layout_battery_opt);
      sKeys.put("layout/dialog_layout_cut_image_view_0", R.layout.dialog_layout_cut_image_view);
      sKeys.put("layout/dialog_layout_delete_file_0", R.layout.dialog_layout_delete_file);
      sKeys.put("layout/dialog_layout_download_file_0", R.layout.dialog_layout_download_file);
      sKeys.put("layout/dialog_layout_exit_app_0", R.layout.dialog_layout_exit_app);
      sKeys.put("layout/dialog_layout_exit_iterstitial_0", R.layout.dialog_layout_exit_iterstitial);
      sKeys.put("layout/dialog_layout_no_sticker_0", R.layout.dialog_layout_no_sticker);
      sKeys.put("layout/dialog_layout_sortby_sp_0", R.layout.dialog_layout_sortby_sp);
      sKeys.put("layout/dialog_layout_sticker_alert_back_0", R.layout.dialog_layout_sticker_alert_back);
      sKeys.put("layout/dialog_privacy_pliocy_0", R.layout.dialog_privacy_pliocy);
      sKeys.put("layout/dialog_success_in_app_0", R.layout.dialog_success_in_app);
      sKeys.put("layout/fragment_created_sp_0", R.layout.fragment_created_sp);
      // This key and the next share one value, so the map isn't one-to-one and can't be inverted
      // to recover a tag from a layout ID.
      sKeys.put("layout-v21/fragment_home_feeds_0", R.layout.fragment_home_feeds);
      sKeys.put("layout/fragment_home_feeds_0", R.layout.fragment_home_feeds);
      sKeys.put("layout/fragment_pack_categories_0", R.layout.fragment_pack_categories);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/layout_native_ad_fb_0", R.layout.layout_native_ad_fb);
      sKeys.put("layout/layout_try_again_0", R.layout.layout_try_again);
      sKeys.put("layout/row_layout_add_new_sticker_item_0", R.layout.row_layout_add_new_sticker_item);
      sKeys.put("layout/row_layout_created_sp_list_0", R.layout.row_layout_created_sp_list);
      sKeys.put("layout/row_layout_faq_0", R.layout.row_layout_faq);
      sKeys.put("layout/row_layout_local_sticker_details_0", R.layout.row_layout_local_sticker_details);
      sKeys.put("layout/row_layout_search_packs_0", R.layout.row_layout_search_packs);
      sKeys.put("layout/row_layout_sp_categories_0", R.layout.row_layout_sp_categories);
      sKeys.put("layout/row_layout_sticker_image_item_0", R.layout.row_layout_sticker_image_item);
      sKeys.put("layout/row_layout_stickerpack_0", R.layout.row_layout_stickerpack);
      sKeys.put("layout/sticker_pack_details_0", R.layout.sticker_pack_details);
      sKeys.put("layout/toolbar_main_0", R.layout.toolbar_main);
      // Last of the 45 puts; activity_gallery_album also comes last in INTERNAL_LAYOUT_ID_LOOKUP
      // and in the switch.
      sKeys.put("layout/activity_gallery_album_0", R.layout.activity_gallery_album);
    }
  }
}
