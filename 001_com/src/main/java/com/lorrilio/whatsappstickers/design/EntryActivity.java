/*
 * Runs the four-tab main screen of a sticker app and wraps it with ads, Play Billing and Firebase
 * Remote Config. onCreate builds the pager, search list and download receiver, starts billing and
 * fetches remote config. When the fetch succeeds and ads are not removed, it loads a banner chain,
 * preloads the exit-dialog native ad and starts a 500 ms timer that preloads interstitials.
 * Callers set pendingAction and selectedPosition, then call showInterstitialOrNavigate. That
 * method either shows a loaded interstitial, whose dismiss callback navigates, or calls
 * openPendingScreen at once. Purchase results set AppPrefs flags that every ad path checks through
 * isAdsRemoved.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import com.lorrilio.whatsappstickers.adapter.AdapterHomeFragment;
import com.lorrilio.whatsappstickers.adapter.Adapter_Search_Packs;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.lorrilio.whatsappstickers.databinding.ActivityEntryBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutExitAppBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutExitIterstitialBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppComboBinding;
import com.lorrilio.whatsappstickers.databinding.DialogPrivacyPliocyBinding;
import com.lorrilio.whatsappstickers.databinding.DialogSuccessInAppBinding;

import com.lorrilio.whatsappstickers.fragment.Fragment_Pack_Categories;
import com.lorrilio.whatsappstickers.fragment.Fragment_Created;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;

import com.lorrilio.whatsappstickers.utils.AppUtils;

import com.google.android.gms.ads.initialization.InitializationStatus;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.lorrilio.whatsappstickers.model.ModelSearchStickers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.lorrilio.whatsappstickers.R;

import com.google.android.gms.tasks.Task;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

/**
 * Serves as its own PurchasesUpdatedListener, so purchase results reach onPurchasesUpdated. It is
 * also its own BillingClientStateListener, so both the startup startConnection and the reconnect
 * from showComboDialog end in onBillingSetupFinished, which queries the combo SKU.
 */
public class EntryActivity extends AppCompatActivity implements PurchasesUpdatedListener, BillingClientStateListener {
    ActivityEntryBinding entryBinding;
    /**
     * Assigned to this in onCreate; every context-taking call below goes through it, so nothing
     * may use it before onCreate has run.
     */
    Activity hostActivity;
    /**
     * Overlay that the interstitial callbacks animate only when pendingAction is "ExitApp". The
     * dismiss path acts only when both this and exitDialog are non-null.
     */
    DialogLayoutExitIterstitialBinding exitOverlayBinding;
    SharedPreferences prefs;
    /**
     * A loaded AdMob interstitial waiting to be shown. showInterstitialOrNavigate nulls it right
     * after show, so each loaded ad is shown at most once.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Filled by onSkuDetailsResponse together with comboPrice; launchBillingFlow builds its params
     * from it.
     */
    SkuDetails comboSkuDetails;
    /**
     * Set to true by the download receiver whenever it gets a non-null intent.
     */
    boolean needsRefresh = false;
    /**
     * Adapter position that the download receiver redraws in the home feed list.
     */
    public int refreshPosition = 0;
    Dialog exitDialog;
    public AdapterHomeFragment pagerAdapter;
    AdView facebookBannerView;
    /**
     * Index of the current tab. onBackPressed reads it to choose between the exit dialog and
     * returning to tab 0.
     */
    public int selectedTab = 0;
    /**
     * Keeps the timer from starting a second interstitial load. It is set before a load and
     * cleared when the load fails or when an ad is shown.
     */
    private boolean adInProgress = false;

    /**
     * Copied from remote config in onRemoteConfigFetched; while false, the timer task ticks but
     * never loads.
     */
    private boolean timedAdEnabled = false;
    private InterstitialAd facebookInterstitial;
    /**
     * Tracks onPause and onResume so that interstitials are neither loaded nor shown while the
     * activity is paused.
     */
    private boolean inBackground = false;
    /**
     * Key that openPendingScreen switches on, or "ExitApp" for the exit flow in the interstitial
     * callbacks. An empty string means nothing is pending.
     */
    public String pendingAction = "";
    public int selectedPosition = 0;
    /**
     * Minimum gap between interstitials, in milliseconds. It stays 0 until remote config is
     * fetched, which makes the threshold -9500, so any elapsed time qualifies.
     */
    private long adIntervalMillis = 0;
    /**
     * Set when showComboDialog runs before the price is known. onSkuDetailsResponse clears it and
     * reopens the dialog.
     */
    boolean pendingComboPurchase = false;
    /**
     * An empty string means SKU details have not arrived yet; showComboDialog uses this to choose
     * between showing the dialog and reconnecting billing.
     */
    String comboPrice = "";
    private Timer adTimer;
    ArrayList<String> comboSkuIds = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Main-thread handler that the Timer thread posts to, so ad state and ad loads are touched
     * only on the UI thread.
     */
    private Handler mainHandler;
    private NativeAd facebookNativeAd;
    /**
     * View inflated by each Google-path call of loadExitAppNativeAd and filled once the ad loads.
     * showExitDialog moves it into each new dialog.
     */
    private NativeAdView googleNativeAdView;
    /**
     * Cleared at the start of each Google exit-ad load; showExitDialog attaches the view only
     * while this is non-null.
     */
    private com.google.android.gms.ads.nativead.NativeAd googleNativeAd;
    /**
     * Set only by the init callback, so loadInterstitialAd calls made before that callback each
     * start MobileAds initialization again.
     */
    private boolean adsInitialized = false;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver;
    public Adapter_Search_Packs packAdapter;
    /**
     * List the search adapter shows and SearchPack navigation indexes by selectedPosition.
     * filterPacks replaces it with a new list on every keystroke.
     */
    public ArrayList<ModelSearchStickers> filteredPacks = new ArrayList<>();
    /**
     * Full search source that filterPacks scans; this class never writes to it.
     */
    public ArrayList<ModelSearchStickers> allPacks = new ArrayList<>();

    private com.google.android.gms.ads.nativead.NativeAd templateNativeAd;

    /**
     * Accept button handler. It saves "isPolicyAccepted" in the "MP" preferences, then asks for
     * permissions if any are missing. acceptPolicyFromDialog saves the same flag but asks for
     * nothing.
     */
    private void acceptPrivacyPolicy(Dialog dialog, View view) {
        dialog.dismiss();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPolicyAccepted", true);
        editor.apply();
        // The permission request is skipped when every permission is already granted, so accepting
        // twice never prompts twice.
        if (!AppUtils.hasPermissions(hostActivity, AppUtils.PERMISSIONS)) {
            ActivityCompat.requestPermissions(hostActivity, AppUtils.PERMISSIONS, AppUtils.PERMISSION_REQUEST_CODE);
        }
    }

    private static void dismissPrivacyDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissSuccessDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same as dismissSuccessDialog except that it first plays the tap sound.
     */
    private void dismissSuccessWithSound(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Starts the purchase UI for comboSkuDetails. It is reached only from the upgrade button,
     * which exists only after comboPrice, set alongside comboSkuDetails, is non-empty. Any
     * exception is printed and nothing more happens.
     */
    private void launchBillingFlow() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(comboSkuDetails)
                    .build();
            billingClient.launchBillingFlow(hostActivity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Starts loading an interstitial about 9.5 seconds before the configured ad interval has passed.
    private TimerTask adTimerTask = new TimerTask() {
        // Runs on the main thread. Example: with adIntervalMillis 60000 and the last ad 51000 ms
        // ago, 51000 > 50500, so a load starts. Setting adInProgress first makes the following 500
        // ms ticks skip until the load fails or the ad is shown.
        private void checkTimedAd() {
            if (timedAdEnabled && System.currentTimeMillis() - AppPrefs.getLastAdTime(hostActivity) > adIntervalMillis - 9500L && !adInProgress && !inBackground) {
                adInProgress = true;
                loadInterstitialAd();
            }
        }

        @Override
        public void run() {
            // run() executes on the Timer's own thread, so the check is posted to mainHandler to
            // keep field access and ad SDK calls on the UI thread.
            mainHandler.post(() -> checkTimedAd());
        }
    };

    /**
     * Last step of the banner fallback chain. The Facebook banner falls back here directly, while
     * the AdMob banner goes through loadTemplateNativeAd first.
     */
    private void loadNativeBannerAd() {
        NativeBannerAd fbNativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_EntryActivity_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onError(Ad fbAd, AdError adError) {
                // Last fallback of the banner chain: it ends here instead of starting over.
            }

            @Override
            public void onMediaDownloaded(Ad fbAd) {
            }

            @Override
            public void onLoggingImpression(Ad fbAd) {
            }

            @Override
            public void onAdLoaded(Ad fbAd) {
                // Ignores callbacks for any ad object other than the one created by this call.
                if (fbNativeBannerAd != fbAd) {
                    return;
                }
                entryBinding.nativeBannerContainer.setVisibility(View.VISIBLE);
                // The container is made visible before the ad layout is added to it.
                bindNativeBannerAd(fbNativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad fbAd) {
            }
        };

        // The listener has to be attached through the load config before loadAd is called.
        NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = fbNativeBannerAd.buildLoadAdConfig();
        loadAdConfig.withAdListener(nativeAdListener);
        fbNativeBannerAd.loadAd(loadAdConfig.build());
    }

    /**
     * Example: a display 1920 px tall gets the 100_media template. One exactly 1280 px tall gets
     * the 70 template, because the comparison is strict.
     */
    private void loadTemplateNativeAd() {
        if (getScreenHeight() > 1280) {
            entryBinding.googleNativeTemplate.setTemplateType(R.layout.gnt_template_view_100_media);
        } else {
            entryBinding.googleNativeTemplate.setTemplateType(R.layout.gnt_template_view_70);
        }

        AdLoader.Builder adLoader = new AdLoader.Builder(hostActivity, hostActivity.getString(R.string.gl_EntryActivity_native_banner));
        // The loaded ad goes to onTemplateAdLoaded, which styles it and binds it to the template
        // view.
        adLoader.forNativeAd(this::onTemplateAdLoaded);
        adLoader.withAdListener(new com.google.android.gms.ads.AdListener(){

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Both the template and its container are hidden before falling through to the
                // Facebook native banner.
                entryBinding.googleNativeTemplate.setVisibility(View.GONE);
                entryBinding.templateContainer.setVisibility(View.GONE);
                loadNativeBannerAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                entryBinding.googleNativeTemplate.setVisibility(View.VISIBLE);
                entryBinding.templateContainer.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Chooses the network from remote config key "ad_network_21_ws". A case-insensitive "facebook"
     * plus an installed package gives a Facebook banner; anything else uses the AdMob banner in
     * the layout.
     */
    private void loadBannerAd() {
        if (remoteConfig.getString("ad_network_21_ws").equalsIgnoreCase("facebook") && isFacebookInstalled()) {
            // The Facebook banner view is built in code and added to banner_container. The
            // container is shown only when the ad loads.
            facebookBannerView = new AdView(hostActivity, getResources().getString(R.string.fb_home_screen_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(facebookBannerView);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad fbAd, AdError adError) {
                    // A failed Facebook banner skips the AdMob template and goes straight to the
                    // native banner.
                    loadNativeBannerAd();
                }

                @Override
                public void onAdLoaded(Ad fbAd) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad fbAd) {
                }

                @Override
                public void onLoggingImpression(Ad fbAd) {
                }
            };

            AdView.AdViewLoadConfigBuilder loadAdConfig = facebookBannerView.buildLoadAdConfig();
            loadAdConfig.withAdListener(adListener);
            facebookBannerView.loadAd(loadAdConfig.build());

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The listener is set on the next line after the load request; its results come back
            // asynchronously.
            entryBinding.bannerAdView.loadAd(adRequest);
            entryBinding.bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    entryBinding.bannerAdView.setVisibility(View.GONE);
                    // The AdMob banner is hidden and the AdMob native template is tried next.
                    loadTemplateNativeAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    entryBinding.bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Picks the network with INTERSTITIAL_AD_KEY, using the same "facebook" and installed-package
     * test as the banner. Each Facebook load creates a new InterstitialAd, which replaces the
     * previous one.
     */
    private void loadInterstitialAd() {
        if (remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY)
                .equalsIgnoreCase("facebook") && isFacebookInstalled()) {
            String placementId = getResources().getString(R.string.fb_home_screen_inter);
            facebookInterstitial = new InterstitialAd(hostActivity, placementId);
            // The Facebook load is posted to the UI thread.
            runOnUiThread(() -> loadFacebookInterstitial());
        } else {
            if (!adsInitialized) {
                MobileAds.initialize(getApplicationContext(), this::onAdsInitialized);
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_home_screen_inter), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the flag lets the next 500 ms timer tick retry the load.
                    adInProgress = false;
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // adInProgress stays true while the ad waits, so the timer loads nothing more
                    // until showInterstitialOrNavigate shows this one.
                    adMobInterstitial = interstitialAd;
                    adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // If the ad cannot be shown, the pending screen still opens, so the
                            // user's tap is not lost.
                            openPendingScreen();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();

                            // In the exit flow, 500 ms after the ad appears, the overlay behind it
                            // swaps its loading view for the exit message and plays the animation.
                            if (pendingAction.equalsIgnoreCase("ExitApp")) {
                                new Handler().postDelayed(this::restoreLayout, 500L);
                            }
                        }

                        private void restoreLayout() {
                            exitOverlayBinding.exitAnimation.playAnimation();
                            exitOverlayBinding.loadingView.setVisibility(View.GONE);
                            exitOverlayBinding.exitMessageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            // In the exit flow, pendingAction is cleared, the cover view fades in
                            // and goToHomeAndExit runs 250 ms after the fade ends.
                            if (pendingAction.equalsIgnoreCase("ExitApp")) {
                                pendingAction = "";
                                if (exitDialog != null && exitOverlayBinding != null) {
                                    Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.transparent_to_visible);
                                    exitOverlayBinding.exitCoverView.startAnimation(animation);
                                    exitOverlayBinding.exitCoverView.setVisibility(View.VISIBLE);

                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            Handler handler = new Handler();
                                            handler.postDelayed(() -> goToHomeAndExit(), 250L);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            } else {
                                // For every other action, navigation waits until the ad is closed.
                                openPendingScreen();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Preloads the native ad that showExitDialog embeds. The Facebook path requires both an
     * installed package and fbNativeEnabled from remote config; its listener only logs errors.
     * showExitDialog binds facebookNativeAd whenever the field is non-null.
     */
    @SuppressLint("InflateParams")
    private void loadExitAppNativeAd() {
        if (isFacebookInstalled() && AppUtils.fbNativeEnabled) {
            facebookNativeAd = new NativeAd(hostActivity, hostActivity.getResources().getString(R.string.fb_exit_app_native));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad fbAd) {
                }

                @Override
                public void onError(Ad fbAd, AdError adError) {
                    Log.e("NAtiveAd>>>", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad fbAd) {
                }

                @Override
                public void onAdClicked(Ad fbAd) {
                }

                @Override
                public void onLoggingImpression(Ad fbAd) {
                }
            };

            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = facebookNativeAd.buildLoadAdConfig();
            loadAdConfig.withAdListener(nativeAdListener);
            facebookNativeAd.loadAd(loadAdConfig.build());
        } else {
            // Cleared first, so showExitDialog shows no ad until this request's ad arrives in
            // onExitNativeAdLoaded.
            googleNativeAd = null;
            // A new view is inflated for each load, with no parent; showExitDialog attaches it
            // later.
            googleNativeAdView = (NativeAdView) hostActivity.getLayoutInflater().inflate(R.layout.layout_native_google, null);
            MobileAds.initialize(hostActivity, EntryActivity::onAdsInitializedNoOp);
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(hostActivity, getString(R.string.gl_exit_app_native));
            adLoaderBuilder.forNativeAd(this::onExitNativeAdLoaded);

            // Video in the exit ad starts with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            adLoaderBuilder.withNativeAdOptions(adOptions);
            adLoaderBuilder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {

                }
            });

            AdLoader adLoader = adLoaderBuilder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @SuppressLint("SetTextI18n")
    private void selectTab(int index) {
        selectedTab = index;
        entryBinding.tabTitle.setOnClickListener(null);
        // The pager's onPageSelected also calls this method. The nested call targets the page that
        // is already current, so the loop ends after one repeat with the same index.
        entryBinding.viewPager.setCurrentItem(index, true);
        if (index == 0) {
            entryBinding.homeIcon.setColorFilter(getResources().getColor(R.color.selected_tab));
            entryBinding.homeLabel.setTextColor(getResources().getColor(R.color.selected_tab));
            entryBinding.categoriesIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.tabTitle.setVisibility(View.GONE);
        } else if (index == 1) {
            entryBinding.homeIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.homeLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesIcon.setColorFilter(getResources().getColor(R.color.selected_tab));
            entryBinding.categoriesLabel.setTextColor(getResources().getColor(R.color.selected_tab));
            entryBinding.createdIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.tabTitle.setVisibility(View.VISIBLE);
            entryBinding.tabTitle.setText("Categories");
        } else if (index == 2) {
            entryBinding.homeIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.homeLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdIcon.setColorFilter(getResources().getColor(R.color.selected_tab));
            entryBinding.createdLabel.setTextColor(getResources().getColor(R.color.selected_tab));
            entryBinding.moreIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.tabTitle.setVisibility(View.VISIBLE);
            entryBinding.tabTitle.setText("Created Stickers");
        } else if (index == 3) {
            entryBinding.homeIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.homeLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.categoriesLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdIcon.setColorFilter(getResources().getColor(R.color.unselected_tab));
            entryBinding.createdLabel.setTextColor(getResources().getColor(R.color.unselected_tab));
            entryBinding.moreIcon.setColorFilter(getResources().getColor(R.color.selected_tab));
            entryBinding.moreLabel.setTextColor(getResources().getColor(R.color.selected_tab));
            entryBinding.tabTitle.setVisibility(View.VISIBLE);
            entryBinding.tabTitle.setText("More");
        }
    }

    private void fetchRemoteConfig() {
        // The completion listener is tied to this activity, so the Task API detaches it when the
        // activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    /**
     * Builds a new dialog on every back press from the home tab and moves the preloaded native ad
     * into it. Dismissing the dialog triggers a fresh preload through onExitDialogDismissed.
     */
    private void showExitDialog() {
        final DialogLayoutExitAppBinding dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(hostActivity), R.layout.dialog_layout_exit_app, null, false
        );
        final Dialog dialog = new Dialog(hostActivity, R.style.UploadDialog);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(true);
        dialog.show();
        // The dismiss listener is set after show(), but it still runs on every later dismissal,
        // whichever button caused it.
        dialog.setOnDismissListener(di -> onExitDialogDismissed(di));
        if (!AppPrefs.isAdsRemoved(hostActivity)) {
            if (AppUtils.fbNativeEnabled && isFacebookInstalled()) {
                if (facebookNativeAd != null) {
                    bindFacebookNativeAd(facebookNativeAd, dialogBinding);
                }
            } else if (googleNativeAdView != null && googleNativeAd != null) {
                // The Google ad view may still belong to the previous dialog's container. A view
                // can have only one parent, so addView would throw without this removal.
                if (googleNativeAdView.getParent() != null) {
                    ((ViewGroup) googleNativeAdView.getParent()).removeView(googleNativeAdView);
                }
                dialogBinding.nativeAdContainer.addView(googleNativeAdView);
            }
        } else {
            // With ads removed, the whole ad area is hidden.
            dialogBinding.adLayout.setVisibility(View.GONE);
        }

        dialogBinding.cancelButton.setOnClickListener(view1 -> dismissExitDialog(dialog, view1));
        dialogBinding.titleView.setOnClickListener(null);
        dialogBinding.stayButton.setOnClickListener(view -> dismissExitWithSound(dialog, view));
        // Only this button exits; cancel and stay just dismiss the dialog, which in turn triggers
        // a new ad preload.
        dialogBinding.exitButton.setOnClickListener(view -> exitApp(dialog, view));
    }

    /**
     * Unregisters the ad from its earlier views first, because a Facebook native ad is registered
     * with one layout at a time. It then inflates a new layout into fbAdContainer, fills in the
     * text assets and registers the title and call-to-action as clickable.
     */
    private void bindFacebookNativeAd(NativeAd fbNativeAd, DialogLayoutExitAppBinding dialogBinding) {
        fbNativeAd.unregisterView();
        dialogBinding.fbAdContainer.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        LinearLayout nativeAdLayout = (LinearLayout) inflater.inflate(R.layout.layout_native_ad_fb, dialogBinding.fbAdContainer, false);
        dialogBinding.fbAdContainer.addView(nativeAdLayout);
        LinearLayout nativeAdMain = nativeAdLayout.findViewById(R.id.native_ad_unit);
        LinearLayout nativeAdChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container);
        // The AdOptionsView goes first in ad_choices_container, whose old children are removed
        // before the add.
        AdOptionsView adOptionsView = new AdOptionsView(hostActivity, fbNativeAd, dialogBinding.fbAdContainer);
        nativeAdChoicesContainer.removeAllViews();
        nativeAdChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        fbNativeAd.registerViewForInteraction(nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        nativeAdMain.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the home screen, closes every activity in this task with finishAffinity, then ends the
     * process with System.exit(0).
     */
    private void goToHomeAndExit() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finishAffinity();
        System.exit(0);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its buttons. The close button
     * saves nothing, so onCreate shows the dialog again next launch while permissions are still
     * missing.
     */
    private void showPrivacyDialog() {
        final DialogPrivacyPliocyBinding dialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(hostActivity), R.layout.dialog_privacy_pliocy, null, false
        );
        final Dialog dialog = new Dialog(hostActivity, R.style.UploadDialog);
        dialog.setContentView(dialogBinding.getRoot());
        dialog.setCancelable(false);
        dialog.show();

        dialogBinding.closeButton.setOnClickListener(view -> dismissPrivacyDialog(dialog, view));
        dialogBinding.titleText.setOnClickListener(null);
        // The agree button only saves acceptance; the accept button also requests missing
        // permissions.
        dialogBinding.agreeButton.setOnClickListener(view -> acceptPolicyFromDialog(dialog, view));
        dialogBinding.acceptButton.setOnClickListener(view -> acceptPrivacyPolicy(dialog, view));
    }

    /**
     * Returns the default display height in pixels. Both native ad layouts use it to choose
     * between template sizes at 1280 px.
     */
    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        return outMetrics.heightPixels;
    }

    /**
     * Show is skipped while the activity is finishing, but the text and listeners are still set on
     * the unshown dialog. Any exception is printed and the dialog is dropped.
     */
    private void showSuccessDialog(String message) {
        try {
            final DialogSuccessInAppBinding dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(hostActivity), R.layout.dialog_success_in_app, null, false
            );
            final Dialog dialog = new Dialog(hostActivity, R.style.MY_DIALOG_Feedback);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (!isFinishing()) {
                dialog.show();
            }
            dialogBinding.messageText.setText(message);
            dialogBinding.okButton.setOnClickListener(view -> dismissSuccessDialog(dialog, view));
            dialogBinding.titleText.setOnClickListener(null);
            dialogBinding.closeButton.setOnClickListener(view -> dismissSuccessWithSound(dialog, view));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "combo1" is added only when absent, so reconnecting does not duplicate it in the list.
     * Details and existing purchases are queried in parallel, and each reports to its own
     * callback.
     */
    private void querySkuDetails() {
        if (!comboSkuIds.contains("combo1")) comboSkuIds.add("combo1");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(comboSkuIds).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), this::onSkuDetailsResponse);
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, this::onPurchasesQueried);
    }

    /**
     * Keeps packs whose search title contains the query, ignoring case. Example: "cat" matches
     * "Funny Cats". An empty query would match every pack, but afterTextChanged never passes one.
     */
    private void filterPacks(String query) {
        filteredPacks = new ArrayList<>();
        for (ModelSearchStickers pack : allPacks) {
            if (pack.getSearchTitle().toLowerCase().contains(query.toLowerCase())) {
                filteredPacks.add(pack);
            }
        }
        // A new list object is made on each call, so the adapter has to be handed it. SearchPack
        // navigation then indexes this same list.
        packAdapter.updateList(filteredPacks);
    }

    /**
     * Reports true when the first package name is installed and, failing that, when the second is;
     * both lookups use flag 0.
     */
    private boolean isFacebookInstalled() {
        try {
            hostActivity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            try {
                hostActivity.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception ignored1) {
                return false;
            }
        }
    }

    /**
     * Looks up the platform's status bar dimension by name and returns 0 when the resource is not
     * found.
     */
    private int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Opens the screen named by pendingAction. selectedPosition indexes the matching list: the
     * home feed in fragment 0, the categories in fragment 1, the created packs in fragment 2 or
     * filteredPacks for search. An empty or unknown key opens nothing and leaves pendingAction as
     * it was.
     */
    private void openPendingScreen() {
        Intent intent;
        switch (pendingAction) {
            case "StickerPack":
                // Each case clears pendingAction before starting an activity, so a second ad
                // callback cannot open the same screen again.
                pendingAction = "";
                intent = new Intent(hostActivity, SPDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isFrom", "Home");
                intent.putExtra("TrayUrl", Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).arrayList.get(selectedPosition).getTrayImageUrl());
                intent.putExtra("PackName", Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).arrayList.get(selectedPosition).getTitle());
                // The pack identifier is stored as a string and is passed on as an int.
                // Integer.parseInt throws if it is not numeric.
                intent.putExtra("PID", Integer.parseInt(Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).arrayList.get(selectedPosition).getIdentifier()));
                intent.putExtra("AuthorName", Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).arrayList.get(selectedPosition).getPublisher());
                intent.putExtra("CatName", Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).arrayList.get(selectedPosition).getCategoryName());
                startActivity(intent);
                break;
            case "SearchPack":
                pendingAction = "";
                intent = new Intent(hostActivity, SPDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("TrayUrl", filteredPacks.get(selectedPosition).getIcons());
                intent.putExtra("PackName", filteredPacks.get(selectedPosition).getSearchTitle());
                intent.putExtra("PID", filteredPacks.get(selectedPosition).getPid());
                startActivity(intent);
                break;
            case "SPByCategory":
                pendingAction = "";
                intent = new Intent(hostActivity, SPByCategoryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CatID", Objects.requireNonNull((Fragment_Pack_Categories) pagerAdapter.getFragment(1)).arrayList.get(selectedPosition).getId());
                intent.putExtra("CatName", Objects.requireNonNull((Fragment_Pack_Categories) pagerAdapter.getFragment(1)).arrayList.get(selectedPosition).getName());
                hostActivity.startActivity(intent);
                break;
            case "CreateNewPack":
                pendingAction = "";
                intent = new Intent(hostActivity, CreatePackActivity.class);
                // The created-pack count is recorded as a Crashlytics key. ListSize is that count
                // plus one, so three existing packs give 4.
                FirebaseCrashlytics.getInstance().setCustomKey("entry_activity_arraylist_count", Objects.requireNonNull((Fragment_Created) pagerAdapter.getFragment(2)).createdPacks.size());
                intent.putExtra("ListSize", Objects.requireNonNull((Fragment_Created) pagerAdapter.getFragment(2)).createdPacks.size() + 1);
                startActivity(intent);
                break;
            case "CreatedSP":
                pendingAction = "";
                StickerPack stickerPack = Objects.requireNonNull((Fragment_Created) pagerAdapter.getFragment(2)).createdPacks.get(selectedPosition);
                intent = new Intent(hostActivity, LocalSPDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The pack is serialized to JSON with Gson so that it can travel as a string
                // extra.
                intent.putExtra("StickerPack", new Gson().toJson(stickerPack));
                startActivity(intent);
                break;
            case "UsageActivity":
                pendingAction = "";
                intent = new Intent(hostActivity, AppIntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case "FAQs":
                pendingAction = "";
                intent = new Intent(hostActivity, FAQActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Mirrors bindFacebookNativeAd for the home-screen native banner and uses the same 1280 px
     * height test to choose the layout. The body view shows the sponsored label text rather than
     * ad body text.
     */
    private void bindNativeBannerAd(NativeBannerAd fbNativeBannerAd) {
        fbNativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        int screenHeight = getScreenHeight();
        LinearLayout adView = null;

        if (screenHeight > 1280) {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_100_media, entryBinding.nativeBannerContainer, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_70, entryBinding.nativeBannerContainer, false);
        }

        entryBinding.nativeBannerContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, fbNativeBannerAd, entryBinding.nativeBannerContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.body);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(fbNativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setAllCaps(true);
        nativeAdCallToAction.setVisibility(fbNativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(fbNativeBannerAd.getAdHeadline());
        nativeAdBody.setText(fbNativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        fbNativeBannerAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupSearch() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        // The adapter starts with the same list instance as filteredPacks; filterPacks later swaps
        // in new lists through updateList.
        packAdapter = new Adapter_Search_Packs(filteredPacks, hostActivity);
        entryBinding.packsRecycler.setLayoutManager(layoutManager);
        entryBinding.packsRecycler.setAdapter(packAdapter);

        entryBinding.searchClear.setOnClickListener(view -> clearSearch(view));
        entryBinding.searchIcon.setOnClickListener(view -> toggleSearch(view));
        entryBinding.searchEditText.setOnTouchListener((view, motionEvent) -> onSearchTouch(view, motionEvent));
        entryBinding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text filters and shows the results. Clearing the text only hides the
                // list, leaving the last filtered results in place.
                if (editable.length() > 0) {
                    entryBinding.packsRecycler.setVisibility(View.VISIBLE);
                    filterPacks(editable.toString());
                } else {
                    entryBinding.packsRecycler.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Registers each asset view with the AdMob NativeAdView, then fills it or hides it depending
     * on whether the asset is null. It reads googleNativeAd, so that field must be set before the
     * call.
     */
    private void populateGoogleNativeAd(NativeAdView adView) {
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(googleNativeAd.getHeadline());
        if (googleNativeAd.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(googleNativeAd.getBody());
        }
        if (googleNativeAd.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(googleNativeAd.getCallToAction());
        }
        if (googleNativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(googleNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (googleNativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(googleNativeAd.getPrice());
        }
        if (googleNativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(googleNativeAd.getStore());
        }
        if (googleNativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(googleNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (googleNativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(googleNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes last, after every asset view is registered and filled.
        adView.setNativeAd(googleNativeAd);
    }

    /**
     * Ignores the result unless the code is OK and the list is non-null. Only "combo1" is used:
     * its price and details are stored, and a dialog deferred by showComboDialog opens now.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> inAppDetails) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                || inAppDetails == null) {
            return;
        }

        for (SkuDetails details : inAppDetails) {
            String sku = details.getSku();
            String price = details.getPrice();
            if ("combo1".equals(sku)) {
                comboPrice = price;
                comboSkuDetails = details;
                if (pendingComboPurchase) {
                    pendingComboPurchase = false;
                    showComboDialog();
                }
            }
        }
    }

    /**
     * Restores the entitlement at every billing connection: any PURCHASED purchase that includes
     * "combo1" sets both the combo and ads-removed flags. Nothing here ever clears them.
     */
    private void onPurchasesQueried(BillingResult billingResult, List<Purchase> list) {
        // requireNonNull throws if the callback brings a null list.
        Objects.requireNonNull(list);
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains("combo1")) {
                AppPrefs.setComboPurchased(hostActivity, true);
                AppPrefs.setAdsRemoved(hostActivity, true);
            }
        }
    }

    /**
     * Hides the keyboard if anything has focus, then returns the search bar to its closed state.
     * The text reset fires afterTextChanged, which hides the results list.
     */
    private void clearSearch(View view) {
        View focus = hostActivity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }

        entryBinding.searchEditText.setText("");
        entryBinding.searchEditText.setCursorVisible(false);
        entryBinding.searchClear.setVisibility(View.GONE);
        entryBinding.searchIcon.setImageResource(R.drawable.ic_search);
    }

    /**
     * A visible clear button marks an open search: tapping the icon then closes and resets it, and
     * otherwise opens search with the keyboard and the back icon.
     */
    private void toggleSearch(View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        if (entryBinding.searchClear.getVisibility() == View.VISIBLE) {
            View focus = hostActivity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }

            entryBinding.searchEditText.setText("");
            entryBinding.searchEditText.setCursorVisible(false);
            entryBinding.searchClear.setVisibility(View.GONE);
            entryBinding.searchIcon.setImageResource(R.drawable.ic_search);
        } else {
            entryBinding.searchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(entryBinding.searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            entryBinding.searchClear.setVisibility(View.VISIBLE);
            entryBinding.searchIcon.setImageResource(R.drawable.ic_back_search);
            entryBinding.searchEditText.setCursorVisible(true);
            entryBinding.searchEditText.setFocusable(true);
            entryBinding.searchEditText.performClick();
        }
    }

    /**
     * Opens search when the field is tapped while empty and returns true to consume the touch.
     * When text is present it returns false, so the EditText handles the touch itself, for example
     * to place the cursor.
     */
    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        if (entryBinding.searchEditText.getText().length() == 0) {
            entryBinding.searchEditText.requestFocus();
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(entryBinding.searchEditText, InputMethodManager.SHOW_IMPLICIT);
            }
            entryBinding.searchClear.setVisibility(View.VISIBLE);
            entryBinding.searchIcon.setImageResource(R.drawable.ic_back_search);
            entryBinding.searchEditText.setCursorVisible(true);
            entryBinding.searchEditText.setFocusable(true);
            entryBinding.searchEditText.performClick();
            return true;
        }
        return false;
    }

    private void onHomeTabClicked(View v) {
        selectTab(0);
    }

    private void onCategoriesTabClicked(View v) {
        selectTab(1);
    }

    private void onCreatedTabClicked(View v) {
        selectTab(2);
    }

    private void onMoreTabClicked(View v) {
        selectTab(3);
    }

    private void onHomeActionClicked(View v) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        // The home fragment must exist, or requireNonNull throws.
        Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).showSortByDailog();
    }

    private void onPremiumClicked(View v) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        Intent intent = new Intent(hostActivity, PremiumFeaturesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The acknowledgement result is not checked.
     */
    private static void onAcknowledgeResult(BillingResult billingResult) {
    }

    private static void dismissComboDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void dismissComboWithSound(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
    }

    private void dismissComboWithSoundAlt(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * The dialog closes first. The billing flow starts only when a network is available; otherwise
     * a toast is shown and no purchase begins.
     */
    private void onComboPurchaseClicked(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(hostActivity)) {
            launchBillingFlow();
        } else {
            AppUtils.showToast(hostActivity, "No internet connection!");
        }
    }

    /**
     * Keeps the loaded ad in templateNativeAd and binds it to the template view with default
     * styles.
     */
    private void onTemplateAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        templateNativeAd = nativeAd;
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        entryBinding.googleNativeTemplate.setStyles(styles);
        entryBinding.googleNativeTemplate.setNativeAd(templateNativeAd);
    }

    /**
     * Registers listeners that match the AdMob callbacks, then starts the load. A failed load
     * clears adInProgress. A successful load leaves it true until showInterstitialOrNavigate shows
     * the ad.
     */
    private void loadFacebookInterstitial() {
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
        loadAdConfig.withAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                adInProgress = false;
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);

                if (pendingAction.equalsIgnoreCase("ExitApp")) {
                    // Same 500 ms overlay swap that the AdMob path does when the exit flow shows
                    // an ad.
                    new Handler().postDelayed(this::restoreLayout, 500L);
                }
            }

            private void restoreLayout() {
                exitOverlayBinding.exitAnimation.playAnimation();
                exitOverlayBinding.loadingView.setVisibility(View.GONE);
                exitOverlayBinding.exitMessageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                // Same exit or navigate split as the AdMob dismiss callback.
                if (pendingAction.equalsIgnoreCase("ExitApp")) {
                    pendingAction = "";
                    if (exitDialog != null && exitOverlayBinding != null) {
                        Animation animation = AnimationUtils.loadAnimation(hostActivity, R.anim.transparent_to_visible);
                        exitOverlayBinding.exitCoverView.startAnimation(animation);
                        exitOverlayBinding.exitCoverView.setVisibility(View.VISIBLE);

                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Handler handler = new Handler();
                                handler.postDelayed(() -> goToHomeAndExit(), 250L);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                } else {
                    openPendingScreen();
                }
            }
        });

        facebookInterstitial.loadAd(loadAdConfig.build());
    }

    private void onAdsInitialized(InitializationStatus initializationStatus) {
        adsInitialized = true;
    }

    private static void onAdsInitializedNoOp(InitializationStatus initializationStatus) {
    }

    /**
     * Fills the view inflated by the load call; showExitDialog attaches it later.
     */
    private void onExitNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        googleNativeAd = nativeAd;
        populateGoogleNativeAd(googleNativeAdView);
    }

    /**
     * Does nothing unless the fetch succeeded. A status value other than "true" opens
     * NewAppActivity with the link from config. Ad settings are applied, and ads started, only
     * while ads are not removed.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AppUtils.viewMoreLink = remoteConfig.getString("view_more_link");
            if (!remoteConfig.getString("app_status_ws").equalsIgnoreCase("true")) {
                Intent intent = new Intent(hostActivity, NewAppActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("AppLink", remoteConfig.getString("new_app_link_ws"));
                startActivity(intent);
            }
            if (!AppPrefs.isAdsRemoved(hostActivity)) {
                // These ad flags go both into static AppUtils fields and into AppPrefs.
                AppUtils.fbNativeEnabled = remoteConfig.getString(AppUtils.NATIVE_AD_KEY).equalsIgnoreCase("facebook");
                AppPrefs.setStartAdEnabled(hostActivity, remoteConfig.getString("start_ad_boo").equalsIgnoreCase("true"));
                AppPrefs.setFbInterstitialEnabled(hostActivity, remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook"));
                AppUtils.fbInterstitialEnabled = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook");
                timedAdEnabled = remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true");
                AppPrefs.setTimedAdEnabled(hostActivity, remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true"));
                AppPrefs.setFbAdsEnabled(hostActivity, remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook"));
                // The config value must parse as a long, or Long.parseLong throws. Example:
                // "60000" means interstitials become eligible 50500 ms after the last one, because
                // of the 9500 ms lead.
                adIntervalMillis = Long.parseLong(remoteConfig.getString(AppUtils.AD_INTERVAL_KEY));
                loadBannerAd();
                loadExitAppNativeAd();
                // A 500 ms first delay and a 500 ms period. One TimerTask instance can be
                // scheduled only once, and this runs once per successful fetch from onCreate.
                adTimer = new Timer("MainActivity");
                adTimer.schedule(adTimerTask, 500, 500);
            }
        }
    }

    /**
     * Preloads a new exit ad after every dismissal, because the old ad view stays attached to the
     * dismissed dialog.
     */
    private void onExitDialogDismissed(DialogInterface di) {
        if (!AppPrefs.isAdsRemoved(hostActivity)) {
            loadExitAppNativeAd();
        }
    }

    private static void dismissExitDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void dismissExitWithSound(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Opens the home screen and then ends the process with System.exit(0), without calling
     * finishAffinity first.
     */
    private void exitApp(Dialog dialog, View view) {
        AppUtils.playSound(hostActivity, R.raw.button_tap);
        dialog.dismiss();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        System.exit(0);
    }

    /**
     * Saves acceptance without requesting permissions.
     */
    private void acceptPolicyFromDialog(Dialog dialog, View view) {
        dialog.dismiss();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isPolicyAccepted", true);
        editor.apply();
    }

    @SuppressLint("SetTextI18n")
    public void showComboDialog() {
        if (!comboPrice.equals("")) {
            final DialogInAppComboBinding dialogBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(hostActivity), R.layout.dialog_in_app_combo, null, false
            );
            final Dialog dialog = new Dialog(hostActivity, R.style.MY_DIALOG_Feedback);
            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.show();
            dialogBinding.closeButton.setOnClickListener(view1 -> dismissComboDialog(dialog, view1));
            dialogBinding.titleView.setOnClickListener(null);
            // The localized price string from SKU details is appended to the button label.
            dialogBinding.upgradeButton.setText("Premium Upgrade " + comboPrice);
            dialogBinding.cancelButton.setOnClickListener(view -> dismissComboWithSound(dialog, view));
            dialogBinding.notNowButton.setOnClickListener(view -> dismissComboWithSoundAlt(dialog, view));
            dialogBinding.upgradeButton.setOnClickListener(view -> onComboPurchaseClicked(dialog, view));
        } else {
            pendingComboPurchase = true;

            if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                billingClient.startConnection(this);
            } else {
                AppUtils.showToast(hostActivity, "No internet connection!");
            }
        }
    }

    /**
     * Shows an interstitial if one is ready, otherwise navigates. Example: with a 60000 ms
     * interval and the last ad 40000 ms ago, 40000 is not above 50500, so openPendingScreen runs
     * at once. When an ad is shown, navigation waits for its dismiss callback.
     */
    public void showInterstitialOrNavigate() {
        long timeSinceLastAd = System.currentTimeMillis() - AppPrefs.getLastAdTime(hostActivity);

        if (!AppPrefs.isAdsRemoved(hostActivity)) {
            if (remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook") && isFacebookInstalled()) {
                if (timeSinceLastAd > adIntervalMillis - 9500L && !inBackground && facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                    // Clearing adInProgress lets the timer preload the next ad, and recording the
                    // time starts a new interval.
                    adInProgress = false;
                    AppPrefs.setLastAdTime(hostActivity, System.currentTimeMillis());
                    return;
                }
            } else {
                if (timeSinceLastAd > adIntervalMillis - 9500L && !inBackground && adMobInterstitial != null) {
                    adMobInterstitial.show(this);
                    // Nulled right after show so the same ad can never be shown twice.
                    adMobInterstitial = null;
                    adInProgress = false;
                    AppPrefs.setLastAdTime(hostActivity, System.currentTimeMillis());
                    return;
                }
            }
        }

        // Reached when ads are removed, no ad is loaded, the interval has not passed or the
        // activity is paused.
        openPendingScreen();
    }

    public void clearSearchIfFocused() {
        // The check is only whether the search field is focusable; setupSearch's open paths set it
        // to true.
        if (entryBinding.searchEditText.isFocusable()) {
            AppUtils.playSound(hostActivity, R.raw.button_tap);

            View focus = hostActivity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }

            entryBinding.searchEditText.setText("");
            entryBinding.searchEditText.setCursorVisible(false);
            entryBinding.searchClear.setVisibility(View.GONE);
            entryBinding.searchIcon.setImageResource(R.drawable.ic_search);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgeParams, EntryActivity::onAcknowledgeResult);
                    }
                }

                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getSkus().contains("combo1")) {
                    showSuccessDialog(getString(R.string.dialog_combo));
                    AppPrefs.setComboPurchased(hostActivity, true);
                    AppPrefs.setAdsRemoved(hostActivity, true);
                }
            }
        } else {
            // This branch also catches an OK result with a null list, which shows "Purchase
            // failed!".
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                AppUtils.showToast(hostActivity, "Purchase canceled!");
            } else {
                AppUtils.showToast(hostActivity, "Purchase failed!");
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        if (entryBinding.searchEditText.isCursorVisible()) {
            entryBinding.searchEditText.setText("");
            entryBinding.searchClear.setVisibility(View.GONE);
            entryBinding.searchIcon.setImageResource(R.drawable.ic_search);
            entryBinding.searchEditText.setCursorVisible(false);
        } else if (selectedTab == 0) {
            showExitDialog();
        } else {
            selectTab(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final int sdkInt = Build.VERSION.SDK_INT;
        // On KitKat the status bar is made translucent and a view the height of the status bar,
        // with the gradient, is added behind it. On Lollipop and later the bar is made transparent
        // over a window background that uses the same gradient.
        if (sdkInt == Build.VERSION_CODES.KITKAT) {
            Window w = EntryActivity.this.getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(EntryActivity.this);
            View statusBarTintView = new View(EntryActivity.this);
            statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusBarTintView.getLayoutParams().height = statusBarHeight;
            ((ViewGroup) w.getDecorView()).addView(statusBarTintView);
            statusBarTintView.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable statusBarBackground = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
            window.setBackgroundDrawable(statusBarBackground);
        }

        entryBinding = DataBindingUtil.setContentView(this, R.layout.activity_entry);
        hostActivity = this;
        prefs = getSharedPreferences("MP", MODE_PRIVATE);
        mainHandler = new Handler(Looper.myLooper());

        // On KitKat the spacer pushes content below the translucent status bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(hostActivity));
            entryBinding.statusBarSpacer.setLayoutParams(params);
            entryBinding.statusBarSpacer.setVisibility(View.VISIBLE);
        }
        ArrayList<String> titles = new ArrayList<>();
        titles.add("Home");
        titles.add("Categories");
        titles.add("Created");
        titles.add("Settings");
        pagerAdapter = new AdapterHomeFragment(getSupportFragmentManager(), titles);
        // A limit of 4 keeps every page alive while off screen, so switching tabs does not destroy
        // and rebuild fragments.
        entryBinding.viewPager.setOffscreenPageLimit(4);
        entryBinding.viewPager.setAdapter(pagerAdapter);
        selectTab(0);
        entryBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        entryBinding.homeTab.setOnClickListener(this::onHomeTabClicked);
        entryBinding.categoriesTab.setOnClickListener(this::onCategoriesTabClicked);
        entryBinding.createdTab.setOnClickListener(this::onCreatedTabClicked);
        entryBinding.moreTab.setOnClickListener(this::onMoreTabClicked);
        setupSearch();
        entryBinding.refreshButton.setOnClickListener(this::onHomeActionClicked);
        entryBinding.premiumButton.setOnClickListener(this::onPremiumClicked);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Marks needsRefresh for any non-null intent, but redraws the row at
                // refreshPosition only when the "Downloaded" extra is true and the home adapter
                // exists.
                if (intent != null) {
                    needsRefresh = true;
                    if (Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).adapterStickerPack != null && intent.getBooleanExtra("Downloaded", false)) {
                        Objects.requireNonNull((Fragment_Home_Feeds) pagerAdapter.getFragment(0)).adapterStickerPack.notifyItemChanged(refreshPosition);
                    }
                }
            }
        };

        registerReceiver(downloadReceiver, new IntentFilter("com.lorrilio.whatsappstickers.BR_DOWNLOADED"));
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Within 3600 seconds of a successful fetch, fetchAndActivate reuses the cached values
        // instead of contacting the server.
        FirebaseRemoteConfigSettings configSettings = (new FirebaseRemoteConfigSettings.Builder())
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults give getString values before any fetch has completed.
        remoteConfig.setDefaultsAsync(R.xml.remote_config);

        fetchRemoteConfig();
        billingClient = BillingClient.newBuilder(hostActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        billingClient.startConnection(this);
        // The privacy dialog appears only when acceptance was never saved and at least one
        // permission is missing.
        if (!prefs.getBoolean("isPolicyAccepted", false) && !AppUtils.hasPermissions(hostActivity, AppUtils.PERMISSIONS)) {
            showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adTimer != null) adTimer.cancel();
        if (billingClient != null) billingClient.endConnection();
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }
}
