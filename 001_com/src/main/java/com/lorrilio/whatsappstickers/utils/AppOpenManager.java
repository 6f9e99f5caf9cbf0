/*
 * Loads an app-open full-screen ad and shows it when the whole process returns to the foreground.
 * The constructor registers the instance for activity callbacks, which keep currentActivity
 * pointing at the latest started or resumed activity. It also registers the instance as a process
 * lifecycle observer whose ON_START runs showAdIfAvailable. An ad that is missing, stale or still
 * loading triggers loadAd instead of a show. After a show ends, dismissal or failure clears the ad
 * and loads the next one. The isShowingAd, isLoading and showOnResume flags are static, so every
 * instance shares them.
 */
package com.lorrilio.whatsappstickers.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorrilio.whatsappstickers.MyApplication;
import com.lorrilio.whatsappstickers.design.GalleryAlbumActivity;
import com.lorrilio.whatsappstickers.imageCropView.CropImageActivity;

import java.util.Date;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorrilio.whatsappstickers.R;

public class AppOpenManager  implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    private AppOpenAd appOpenAd = null;
    private final MyApplication application;
    private Activity currentActivity;

    /**
     * Holds epoch millis set when an ad loads; it stays 0 until then, which wasLoadedWithin treats
     * as far in the past.
     */
    private  long loadTime=0; // time of loading of ad
    public static boolean isShowingAd = false;
    Context context;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public static boolean isLoading = false;

    /**
     * When false, the next showAdIfAvailable call skips showing and sets this back to true.
     */
    public static boolean showOnResume = true;

    public AppOpenManager(MyApplication mMyApplication)
    {
        this.application = mMyApplication;

        this.application.registerActivityLifecycleCallbacks(this);

        //observe the whole process so onStart() runs whenever the app comes to the foreground
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        context = mMyApplication;


    }

    public void loadAd(){



        // A fresh, usable ad is already held, so no new request is made.
        if(isAdAvailable()){
            return;
        }

        loadCallback=new AppOpenAd.AppOpenAdLoadCallback(){

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                isLoading = false;
                AppOpenManager.this.appOpenAd = appOpenAd;
                AppOpenManager.this.loadTime = new Date().getTime();
                Log.d("checkretrurn", "loadAded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isLoading = false;
                Log.d("checkretrurn", "loadAdError : "+loadAdError);
            }

        };
        AdRequest request = buildAdRequest();
        isLoading = true;

        // The ad unit id comes from a string resource. The callback stores the ad and its load
        // time on success, or just clears isLoading on failure.
        AppOpenAd.load(application, context.getResources().getString(R.string.app_open_ad_id),
                request, 1, loadCallback);

    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        // All three conditions must hold: ads are enabled in AppPrefs, an ad is held, and its load
        // time is under 4 hours old.
        return AppPrefs.isAdsEnabled(context) && appOpenAd != null && wasLoadedWithin(4);
    }

    /** Utility method to check if ad was loaded less than n hours ago. */
    private boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // For numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms; a load 5 hours ago gives
        // 18,000,000 and fails.
        return dateDifference < (numMilliSecondsPerHour * numHours);
    }

    /** Creates and returns ad request. */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void showAdIfAvailable()
    {
        if (showOnResume)
        {
            // Any blocker leads to a load request rather than a show, so a later foreground can
            // use the result.
            if (isLoading || isShowingAd || !isAdAvailable())
            {
                Log.e("AppOpenManager", "Can not show ad.");

                loadAd();
                return;
            }

            // The gallery and crop screens never get the ad, and no load is requested for them
            // either.
            if (currentActivity instanceof GalleryAlbumActivity || currentActivity instanceof CropImageActivity) {
                return;
            }

            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback()
            {
                @Override
                public void onAdDismissedFullScreenContent() {

                    // The used ad must be dropped before loadAd, because loadAd returns early
                    // while an available ad is held.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                //it is called when there is an error while showing ad for which
                // onAdDismissedFullScreenContent will not be called
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // The broken ad is dropped too, and a fresh one is requested.
                    appOpenAd = null;
                    isShowingAd = false;
                    loadAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                    isShowingAd = true;
                    // Records when an ad was last shown, in the prefs file MP under
                    // last_date_for_ads.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("MP", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong("last_date_for_ads", System.currentTimeMillis()).apply();

                }
            };

            // The callback is attached before show so the state updates above fire for this
            // display.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        }
        else {
            showOnResume = true;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {

        showAdIfAvailable();
        Log.e("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Started and resumed both update the target, so show() uses the activity most recently
        // brought forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        currentActivity = activity;

    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle)
    { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity goes, so show() never gets a destroyed one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
