/*
 * Disclaimer screen with buttons for a privacy policy page and a problem-report email, plus ads
 * loaded through a fallback chain. onCreate styles the system bars, binds the layout, wires the
 * three buttons, sets up Firebase Remote Config with a one-hour minimum fetch interval and local
 * defaults, and starts a fetch. When the fetch succeeds and ads are not removed, onConfigFetched
 * picks the banner provider and calls loadBannerAd. A failed Google banner moves on to
 * loadNativeAd, and a failed native ad moves on to loadNativeBannerAd; the Facebook banner path
 * has no fallback. The banner and the native ad kept in fields are destroyed in onDestroy.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

import com.lorrilio.whatsappstickers.utils.AppUtils;

import com.lorrilio.whatsappstickers.databinding.ActivityDisclaimerBinding;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

import com.lorrilio.whatsappstickers.R;

public class DisclaimerActivity extends AppCompatActivity {

    /**
     * Set in onCreate; every click handler and ad callback reaches its views through it.
     */
    ActivityDisclaimerBinding binding;
    /**
     * This activity, assigned right after the binding; the ad loaders, isFacebookInstalled and the
     * Toasts use it.
     */
    Activity activity;

    /**
     * Remote Config instance set in onCreate; onConfigFetched reads the ad provider key from it
     * once the fetched values are active.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Assigned only on the Facebook banner path, so that onDestroy can destroy it; on the Google
     * path it stays null.
     */
    private AdView adView;
    /**
     * The latest Google native ad, held so that it can be destroyed when a newer one arrives or
     * when the screen closes.
     */
    private NativeAd nativeAd;

    /**
     * Pixel height of the default display from getMetrics; loadNativeAd and inflateNativeBannerAd
     * choose the larger template only when this is above 1280.
     */
    private int getScreenHeight() {
        WindowManager windowManager = getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Tries the first Facebook app package, then the second; true as soon as the package manager
     * knows one of them, false when both lookups fail.
     */
    private boolean isFacebookInstalled() {
        String packageName = "com.facebook.katana";
        String packageNameNew = "com.facebook.lite";
        try {
            activity.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                activity.getPackageManager().getApplicationInfo(packageNameNew, 0);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }

    /**
     * Pixel height of the framework "status_bar_height" dimen, or 0 when the resource is missing.
     */
    private int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentapiVersion = Build.VERSION.SDK_INT;
        // On API 19 the status bar turns translucent and a gradient view of its height is added to
        // the decor view. On 21 and up the bar is transparent over a gradient window background.
        if (currentapiVersion == 19) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            int sbh = getStatusBarHeight(this);

            View statusBar = new View(this);
            statusBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusBar.getLayoutParams().height = sbh;

            ViewGroup decorView = (ViewGroup) w.getDecorView();
            decorView.addView(statusBar);
            statusBar.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if(currentapiVersion >= 21){
            Window w = getWindow(); // in Activity's onCreate() for instance
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
            w.setBackgroundDrawable(background);
        }

        // The layout is bound after the window setup above; the spacer in it is sized and shown
        // only on 19.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_disclaimer);
        activity = this;

        if (currentapiVersion == 19) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(params);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }

        binding.toolbar.tvTitle.setText("Disclaimer");
        binding.toolbar.btnBack.setOnClickListener(this::onBackClicked);
        binding.btnPrivacyPolicy.setOnClickListener(this::onPrivacyClicked);
        binding.btnReportProblem.setOnClickListener(this::onReportClicked);

        // With a minimum interval of 3600 seconds, a fetch within an hour of the last successful
        // one is served from the cache instead of the network. R.xml.remote_config supplies the
        // values used until a fetch has been activated.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600L)
                        .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);

        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        // The ad chain starts only from the completion of this fetch, so no ad is requested while
        // it runs.
        fetchRemoteConfig();
    }

    private void onBackClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }

    /**
     * Each button plays the tap sound through AppUtils before it acts.
     */
    private void onPrivacyClicked(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        openPrivacyPolicy();
    }

    private void onReportClicked(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sendReportEmail();
    }

    private void onNativeAdLoaded(NativeAd nativeAd) {
        // A newer ad replaces the one shown before, which is released.
        if (this.nativeAd != null) this.nativeAd.destroy();
        this.nativeAd = nativeAd;

        // A builder with no overrides gives the default style; the template type set in
        // loadNativeAd decides the layout.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .build();

        binding.templateView.setStyles(styles);
        binding.templateView.setNativeAd(this.nativeAd);
    }

    /**
     * The provider match ignores case, so "facebook" and "FACEBOOK" both set the flag, and any
     * other value clears it. fbInterstitialEnabled is static in AppUtils, so this also changes it for
     * anything else that reads it.
     */
    private void onConfigFetched(Task<Boolean> task) {
        // isAdsRemoved gates every ad request here; a failed fetch leaves fbInterstitialEnabled
        // unchanged and loads nothing.
        if (task.isSuccessful() && !com.lorrilio.whatsappstickers.utils.AppPrefs.isAdsRemoved(activity)) {
            String adProvider = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY);
            AppUtils.fbInterstitialEnabled = adProvider.equalsIgnoreCase("facebook");
            loadBannerAd();
        }
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI resolves only to email apps, and the recipient and
     * subject travel as extras. The resolveActivity check shows a Toast instead of calling
     * startActivity, which would throw when no app matches.
     */
    private void sendReportEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@apps.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Report a Problem");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(activity, "No any mail client found!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The URL comes from a string resource. When no app can view it, startActivity throws
     * ActivityNotFoundException, and this is turned into a Toast.
     */
    private void openPrivacyPolicy() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(getResources().getString(R.string.privacy_policy_url)));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No browser found!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner and the native ad are released with the screen.
        if (adView != null) adView.destroy();
        if (nativeAd != null) nativeAd.destroy();
    }

    /**
     * This is the last fallback: the order is banner, native, native banner, and the chain ends
     * at onError.
     */
    private void loadNativeBannerAd() {
        // The placement id comes from resources. The final local lets the listener compare the ad
        // it is told about with this instance.
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_EntryActivity_native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Last fallback of the banner chain: it ends here instead of starting over.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any other ad object are ignored.
                if (nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                binding.nativeBannerAdLayout.setVisibility(View.VISIBLE);
                inflateNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // load the ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    private void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Example: a 1920-pixel-high display gets the media template, while a display exactly 1280
        // pixels high gets the 70 template, because the test is strictly greater.
        int screenHeight = getScreenHeight();
        LinearLayout adView;
        // Inflate the Ad view.
        if (screenHeight > 1280) {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_100_media, binding.nativeBannerAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_70, binding.nativeBannerAdLayout, false);
        }
        // The view is inflated with attachToRoot false and added here, so it takes the container's
        // layout params.
        binding.nativeBannerAdLayout.addView(adView);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is built from the ad and the outer container; removeAllViews leaves
        // only this one icon in the choices slot.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, binding.nativeBannerAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.body);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setAllCaps(true);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdHeadline());
        // The body line shows the sponsored label text that the ad supplies.
        nativeAdBody.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button take clicks; the media view is passed to the ad as its
        // media slot.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    private void loadNativeAd() {
        // Uses the same 1280-pixel threshold as the native banner to pick the template before any
        // loading starts.
        if (getScreenHeight() > 1280) {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_100_media);
        } else {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_70);
        }
        // The ad unit id comes from a string resource, and each call builds a new AdLoader.
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.gl_EntryActivity_native_banner));
        // Each loaded ad goes to onNativeAdLoaded, which swaps it into the template.
        builder.forNativeAd(ad -> onNativeAdLoaded(ad));

        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // onAdFailedToLoad hides the template and its container, then falls back to the Facebook native
                // banner.
                binding.templateView.setVisibility(View.GONE);
                binding.nativeAdContainer.setVisibility(View.GONE);
                loadNativeBannerAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // onAdLoaded makes both visible. The ad itself is bound in onNativeAdLoaded.
                binding.templateView.setVisibility(View.VISIBLE);
                binding.nativeAdContainer.setVisibility(View.VISIBLE);
            }
        };

        AdLoader adLoader = builder.withAdListener(adListener).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private void loadBannerAd() {
        // The Facebook banner is used only when remote config chose facebook and a Facebook app is
        // present. Otherwise bannerAdView is used, and its onAdFailedToLoad falls back to loadNativeAd.
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            adView = new AdView(activity, getResources().getString(R.string.fb_create_pack_banner), AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = adView.buildLoadAdConfig();

            // Only success is handled, by making the container visible; a load error leaves the
            // container as it is and starts no fallback.
            AdListener adListener = new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    adContainer.setVisibility(View.VISIBLE);
                }
            };

            adViewLoadConfigBuilder.withAdListener(adListener);
            adView.loadAd(adViewLoadConfigBuilder.build());
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.bannerAdView.loadAd(adRequest);
            binding.bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    // Hides the banner and moves on to the native ad, whose own onAdFailedToLoad moves on to the
                    // native banner.
                    binding.bannerAdView.setVisibility(View.GONE);
                    loadNativeAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner's visibility is changed only by these two callbacks.
                    binding.bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * The completion listener is tied to this activity, so it is removed when the activity stops,
     * and onConfigFetched then does not run.
     */
    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> onConfigFetched(task));
    }
}
