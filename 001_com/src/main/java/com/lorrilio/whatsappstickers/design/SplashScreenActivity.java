/*
 * Shows a splash layout, then moves on to EntryActivity, sometimes showing a start-up interstitial
 * ad first. When ads are not removed, the splash ad is enabled and not blocked, and the network is
 * up, it loads an ad and schedules onDelayedNavigation after 5 seconds. In every other case it
 * clears the splash ad flag and opens EntryActivity after 2 seconds. The timer and the ad
 * callbacks share navigationStarted and adDisplayed, so only the first of them moves on.
 */
package com.lorrilio.whatsappstickers.design;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.ActivitySplashScreenBinding;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashScreenActivity extends AppCompatActivity {
    ActivitySplashScreenBinding binding;
    Activity activity;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitialAd;
    private Handler handler;


    /**
     * Set when the timer navigates; once it is true, an ad that finishes loading later is not
     * shown.
     */
    private boolean navigationStarted = false;
    /**
     * Set just before an ad is shown; it stops the timer from navigating again and stops
     * openEntryActivity from finishing this screen, leaving that to the ad callbacks.
     */
    private boolean adDisplayed = false;
    /**
     * Set by the MobileAds initialization callback; loadInterstitialAd calls initialize only while
     * this is false.
     */
    private boolean adsInitialized = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        activity = this;

        long duration;
        Runnable runnable;


        // Removed ads, a disabled or blocked splash ad, or no network all lead to the 2000 ms
        // path, which also clears the splash ad flag.
        if (!AppPrefs.isAdsRemoved(this)) {
            if (AppPrefs.isSplashAdEnabled(activity) && !AppPrefs.isSplashAdBlocked(activity)) {
                if (NetworkUtils.isNetworkAvailable(activity)) {

                    // The ad load starts before the 5000 ms timer is posted; whichever comes
                    // first, ad loaded or timer, decides the path.
                    loadInterstitialAd();
                    handler = new Handler();
                    duration = 5000;
                    runnable = this::onDelayedNavigation;

                    handler.postDelayed(runnable, duration);



                } else {
                    AppPrefs.setSplashAdFlag(activity, false);
                    handler = new Handler();
                    duration = 2000;
                    runnable = this::openEntryActivity;

                    handler.postDelayed(runnable, duration);

                }

            }else {
                AppPrefs.setSplashAdFlag(activity, false);
                handler = new Handler();
                duration = 2000;
                runnable = this::openEntryActivity;

                handler.postDelayed(runnable, duration);

            }

        }else{
            AppPrefs.setSplashAdFlag(activity, false);
            handler = new Handler();
            duration = 2000;
            runnable = this::openEntryActivity;

            handler.postDelayed(runnable, duration);

        }


    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, so the
     * main app and then the lite app are tried by package name.
     */
    private boolean isFacebookAppInstalled() {

        try {
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

            try {
                activity.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }



    /**
     * Called by the timer or by an ad's onAdLoaded just before show(), so EntryActivity is already
     * started beneath the ad.
     */
    private void openEntryActivity() {

        Intent intent = new Intent(activity, EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // With an ad shown, the ad's callback finishes this screen
        if (!adDisplayed) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Removes the pending timer so it cannot start EntryActivity after this screen is gone;
        // every onCreate path creates handler, so it is not null here.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Moves on when no ad has been shown before the delay ran out
    private void onDelayedNavigation() {
        if (!adDisplayed) {
            navigationStarted = true;
            openEntryActivity();
        }
    }

    private void loadInterstitialAd() {

        // Facebook interstitial when enabled and the Facebook app is installed, Google ad otherwise
        if (AppPrefs.isFacebookAdsEnabled(activity) && isFacebookAppInstalled()) {
            // On load, the ad is shown only if the timer has not navigated yet: the screen is
            // marked as showing an ad, EntryActivity is opened, and the show time is saved.
            // onInterstitialDisplayed then finishes the splash screen.
            interstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_start_app_inter));
            InterstitialAd.InterstitialAdLoadConfigBuilder configBuilder = interstitialAd.buildLoadAdConfig();
            AbstractAdListener abstractAdListener = new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (!navigationStarted) {
                            adDisplayed = true;
                            openEntryActivity();
                            interstitialAd.show();

                            AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                        }
                    }
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    super.onInterstitialDisplayed(ad);
                    activity.finish();
                }
            };
            InterstitialAd.InterstitialLoadAdConfig interstitialAdLoadConfig = configBuilder.withAdListener(abstractAdListener)

                    .build();

            interstitialAd.loadAd(interstitialAdLoadConfig);
        } else {
            // initialize runs only once per instance, and the load below is requested right away
            // without waiting for the initialization callback.
            if (!adsInitialized)
                MobileAds.initialize(this, this::onAdsInitialized);

            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_start_app_inter), request, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    super.onAdLoaded(ad);
                    googleInterstitialAd = ad;
                    // An ad that loads after the timer has navigated is kept in the field but
                    // never shown.
                    if (!navigationStarted) {
                        adDisplayed = true;
                        openEntryActivity();
                        googleInterstitialAd.show(SplashScreenActivity.this);
                        AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                    }
                    // The callback is attached after show() has been called in this method; a
                    // shown ad and a failed show both finish the splash screen, because
                    // openEntryActivity skipped finish once adDisplayed was set.
                    googleInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            activity.finish();
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent();
                            activity.finish();
                        }

                    });
                }
            });
        }
    }

    private void onAdsInitialized(InitializationStatus status) {

        adsInitialized = true;

    }


}
