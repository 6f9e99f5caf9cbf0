/*
 * Loads a fresh interstitial on every call, skipping the request when ads were removed or there is
 * no network, and shows it from the load callback on the activity it was given. Nothing is cached,
 * so each call makes a new ad request, and a failed load shows nothing.
 */
package com.lorrilio.whatsappstickers.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrilio.whatsappstickers.R;

/**
 * The ad shown when a screen is left: for users with ads and a network, a Google interstitial is
 * loaded and shown as soon as it arrives.
 */
public class ExitAdHelper {

    public static void show(Activity activity) {
        if (AppPrefs.isAdsRemoved(activity) || !NetworkUtils.isNetworkAvailable(activity)) {
            return;
        }
        InterstitialAd.load(activity, activity.getString(R.string.gl_gallery_exit_inter), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        interstitialAd.show(activity);
                    }
                });
    }
}
