/*
 * Lets the user build a new sticker pack or edit an existing one. Picked, cropped or camera images
 * become 512x512 WebP files in the app's files directory, and each is appended to a sticker list
 * that also backs a four-column grid. Saving pads the pack to three stickers with two bundled demo
 * files, writes a 96x96 PNG tray image and stores the pack metadata through DataArchiver.
 * showAdAndProceed may then show an interstitial, and openNextScreen runs once it closes, driven
 * by the shared nextAction and skipNextScreen fields. A remote-config fetch started in onCreate
 * turns on the ads: a banner chain (Google banner, then Google native, then Facebook native
 * banner) and a 500 ms timer that preloads the interstitial. Crop results from other screens
 * arrive through static AppUtils flags, which onResume consumes.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lorrilio.whatsappstickers.imageCropView.CropImageView;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.StickerBook;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import com.lorrilio.whatsappstickers.adapter.Adapter_Sticker_Add;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import com.lorrilio.whatsappstickers.databinding.ActivityCreatePackBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutNoStickerBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutStickerAlertBackBinding;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

import com.lorrilio.whatsappstickers.R;

public class CreatePackActivity extends AppCompatActivity {

    /**
     * Assigned by DataBindingUtil.setContentView in onCreate; every view in the layout is reached
     * through it, so nothing may touch it before that call.
     */
    ActivityCreatePackBinding binding;
    /**
     * Set to this in onCreate and used as the Context inside listeners, lambdas and the inner
     * tasks.
     */
    Activity activity;
    /**
     * The same list instance is handed to Adapter_Sticker_Add, so each add or remove here must be
     * followed by notifyDataSetChanged. Element 0 becomes the tray image in savePack.
     */
    private ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * In this file it is only read, appended into stickers on some back paths, and cleared. Its
     * files are deleted on save or discard unless they are demo files.
     */
    public ArrayList<Sticker> tempStickers = new ArrayList<>();
    private Adapter_Sticker_Add stickerAdapter;
    /**
     * Non-null only when the launching intent carried pack JSON. While it is null, savePack
     * creates a new pack and assigns it here; openNextScreen serializes whatever it holds.
     */
    private StickerPack stickerPack;
    /**
     * True only when the incoming JSON parsed to a pack. It selects between the EditPack and
     * NewCreatedPack actions and between the two back-press dialogs.
     */
    private boolean isEditPack = false;
    /**
     * Set by the name watcher and by every new crop, cleared by resetAndProceed. onSaveClicked
     * rewrites files only while it is true; otherwise it just proceeds.
     */
    private boolean hasChanged = false;
    /**
     * Mirrors stickers.size() after the pack loads and after each sticker is saved.
     */
    private int savedStickerCount = 0;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Holds a loaded Google interstitial until showAdAndProceed shows it and sets it back to null.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitialAd;
    private InterstitialAd facebookInterstitialAd;
    AdView facebookAdView;
    /**
     * Keeps the 500 ms timer from starting overlapping loads while one is pending or an ad is
     * loaded and waiting to be shown.
     */
    private boolean adLoadRequested = false;
    /**
     * Taken from TIMED_AD_KEY being "true"; it gates only the timer preload, not the show in
     * showAdAndProceed.
     */
    private boolean isInterstitialEnabled = false;
    /**
     * True between onPause and onResume; it blocks both the preload and the show, so no ad starts
     * while the screen is hidden.
     */
    private boolean isPaused = false;
    /**
     * Set only by onBackPressed, so openNextScreen skips the next-screen switch and just closes
     * this screen.
     */
    private boolean skipNextScreen = false;
    /**
     * "EditPack" or "NewCreatedPack" choose a destination in openNextScreen; any other value,
     * including the initial empty string, makes it return without closing.
     */
    public String nextAction = "";
    /**
     * Milliseconds between interstitials, read from remote config. It stays 0 until the fetch
     * succeeds, which makes the adInterval - 9500 threshold -9500, so any elapsed time passes.
     */
    private long adInterval = 0;
    private Timer adTimer;
    /**
     * Created on the main looper in onCreate; the Timer thread posts the ad check through it.
     */
    private Handler handler;
    private boolean adsInitialized = false;
    private NativeAd nativeAd;
    /**
     * Stays "1" for a new pack; savePack replaces it with the stored version plus one when
     * editing.
     */
    private String packVersion = "1";

    // Starts loading an interstitial once the configured interval since the last shown ad has almost passed.
    private final TimerTask adTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Timer runs run() on its own background thread, so the check is posted to the main
            // thread, where the fields and the ad SDKs are used.
            handler.post(this::maybeLoadAd);
        }

        private void maybeLoadAd() {
            if (isInterstitialEnabled) {
                // The load starts 9.5 s early so an ad is ready by the time showing is allowed.
                // Example: adInterval 60000 gives a threshold of 50500, so 51000 ms since the last
                // ad passes and 50000 does not.
                boolean intervalPassed = (System.currentTimeMillis() - AppPrefs.getLastAdTime(activity)) > adInterval - 9500;
                if (intervalPassed && !adLoadRequested && !isPaused) {
                    // The flag is set before loading so the 500 ms ticks do not start a second
                    // load. showAdAndProceed clears it after an ad is actually shown, and a failed
                    // load clears it so that a later tick loads again.
                    adLoadRequested = true;
                    loadInterstitialAd();
                }
            }
        }
    };

    /**
     * Only loads the ad; showAdAndProceed shows it later. Facebook is used when
     * AppUtils.fbInterstitialEnabled is set and a Facebook app is installed.
     */
    private void loadInterstitialAd() {
        // Same test as loadBannerAd. fbInterstitialEnabled is set from INTERSTITIAL_AD_KEY in
        // onRemoteConfigFetched, the key that showAdAndProceed also reads directly.
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            facebookInterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_create_pack_inter));
            // The caller already runs on the main thread through handler, so runOnUiThread runs
            // loadInterstitial at once, after facebookInterstitialAd has been assigned on the line
            // above.
            runOnUiThread(this::loadInterstitial);
        } else {
            // This repeats on each load until onAdsInitialized has run.
            if (!adsInitialized) {
                // onAdsInitialized sets the flag asynchronously; the load below is requested right
                // away and does not wait for it.
                MobileAds.initialize(this, this::onAdsInitialized);
            }
            AdRequest request = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_create_pack_inter), request,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Clearing the flag lets a later timer tick try again.
                            adLoadRequested = false;
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Stored for showAdAndProceed to show later; the field stays null
                            // until a load succeeds.
                            googleInterstitialAd = interstitialAd;
                            // The callback is attached before any show, so both a dismissed ad and
                            // an ad that fails to show continue to openNextScreen, and the screen
                            // moves on only once the ad is over.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    openNextScreen();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adErrorInfo) {
                                    super.onAdFailedToShowFullScreenContent(adErrorInfo);
                                    openNextScreen();
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }
                            });
                        }
                    });

        }
    }

    /**
     * Only records that initialization finished, which stops loadInterstitialAd from calling
     * initialize again.
     */
    private void onAdsInitialized(InitializationStatus initializationStatus) {
        adsInitialized = true;
    }

    /**
     * Writes the two bundled demo images as 512x512, quality-100 WebP files named mydemo1.webp and
     * mydemo2.webp. Those names are what isDemoSticker matches and what onSaveClicked adds as
     * padding. onCreate calls this only when mydemo1.webp is missing, and it rewrites both files.
     */
    private void copyDemoStickers() {
        Bitmap demoSticker1 = BitmapFactory.decodeResource(getResources(), R.drawable.mydemo1);
        Bitmap demoSticker2 = BitmapFactory.decodeResource(getResources(), R.drawable.mydemo2);
        // The filter argument false scales with nearest-neighbour sampling; any aspect ratio is
        // stretched to the square.
        Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(demoSticker1, 512, 512, false);
        Bitmap scaledBitmap2 = Bitmap.createScaledBitmap(demoSticker2, 512, 512, false);
        String file1 = getFilesDir().getAbsolutePath() + File.separator + "mydemo1.webp";
        String file2 = getFilesDir().getAbsolutePath() + File.separator + "mydemo2.webp";
        FileOutputStream out1 = null;
        FileOutputStream out2 = null;
        try {
            File outputFile1 = new File(file1);
            out1 = new FileOutputStream(outputFile1);
            File outputFile2 = new File(file2);
            out2 = new FileOutputStream(outputFile2);
            scaledBitmap1.compress(Bitmap.CompressFormat.WEBP, 100, out1);
            scaledBitmap2.compress(Bitmap.CompressFormat.WEBP, 100, out2);
            // The second close in finally also runs on the exception path; on a stream already
            // closed it has no effect.
            out1.close();
            out2.close();
        } catch (Exception e) {
            Log.e("DemoStickers>>>", Log.getStackTraceString(e));
        } finally {
            try {
                if (out1 != null) {
                    out1.close();
                }
                if (out2 != null) {
                    out2.close();
                }
            } catch (IOException error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Looks up two package names in turn; either one found returns true, and any failure on the
     * second lookup gives false. It is called again on every banner load, interstitial load and
     * show.
     */
    private boolean isFacebookInstalled() {
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private int getStatusBarHeight(Activity activity) {
        // Looks up the framework's own status bar dimension by name; 0 is returned when the
        // resource id is not found, which leaves the padding view with no height.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * In the Google path of loadBannerAd, a failed banner calls loadGoogleNativeAd. Its failure
     * calls this method, the last fallback of the chain.
     */
    private void loadFacebookNativeBanner() {
        // Failures end here; success fills fbNativeAdContainer with an inflated template.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this,
                getResources().getString(R.string.fb_EntryActivity_native_banner));
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Last fallback of the banner chain: it ends here instead of starting over.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks that belong to any other ad instance.
                if (nativeBannerAd != ad) {
                    return;
                }
                // The container stays hidden unless this load succeeds.
                binding.fbNativeAdContainer.setVisibility(View.VISIBLE);
                inflateNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        NativeAdBase.NativeLoadAdConfig loaderConfig = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(listener).build();
        nativeBannerAd.loadAd(loaderConfig);
    }

    /**
     * Pixel height of the default display. Heights above 1280 choose the larger media templates.
     * Example: a 1920-pixel screen gets the 100_media layout, and exactly 1280 gets the 70 layout.
     */
    private int getScreenHeight() {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Needs facebookInterstitialAd assigned first; loadInterstitialAd does that just before
     * posting this.
     */
    private void loadInterstitial() {
        // There is no load callback; showAdAndProceed instead checks isAdLoaded at show time.
        // onError clears adLoadRequested so the timer retries, and a dismissal continues to
        // openNextScreen.
        InterstitialAd.InterstitialAdLoadConfigBuilder config = facebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(new AbstractAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        super.onError(ad, error);
                        adLoadRequested = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        openNextScreen();
                    }
                });
        facebookInterstitialAd.loadAd(config.build());
    }

    private void loadBannerAd() {
        // Facebook banner when the remote-config flag is set and a Facebook app is present;
        // otherwise a Google banner whose failure falls through to loadGoogleNativeAd and then to
        // loadFacebookNativeBanner.
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            facebookAdView = new AdView(activity, getResources().getString(R.string.fb_create_pack_banner), AdSize.BANNER_HEIGHT_50);
            // The Facebook banner is added into banner_container, which is made visible only after
            // onAdLoaded.
            LinearLayout container = findViewById(R.id.banner_container);
            container.addView(facebookAdView);
            AdView.AdViewLoadConfigBuilder config = facebookAdView.buildLoadAdConfig()
                    .withAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            super.onAdLoaded(ad);
                            container.setVisibility(View.VISIBLE);
                        }
                    });
            facebookAdView.loadAd(config.build());
        } else {
            AdRequest request = new AdRequest.Builder().build();
            binding.adView.loadAd(request);
            binding.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    // The failed banner is hidden, so only the native ad fallback shows in its
                    // place.
                    binding.adView.setVisibility(View.GONE);
                    loadGoogleNativeAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    binding.adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void loadGoogleNativeAd() {
        // Same 1280-pixel split as inflateNativeBannerAd: taller screens get the template with the
        // larger media area.
        if (getScreenHeight() > 1280) {
            binding.nativeTemplateView.setTemplateType(R.layout.gnt_template_view_100_media);
        } else {
            binding.nativeTemplateView.setTemplateType(R.layout.gnt_template_view_70);
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.gl_EntryActivity_native_banner));
        // Each loaded native ad is handed to bindNativeAd, which styles the template and shows it.
        builder.forNativeAd(this::bindNativeAd);
        AdListener listenerAdapter = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Both the template and its frame are hidden before the Facebook fallback, so a
                // failed Google native leaves no empty space.
                binding.nativeTemplateView.setVisibility(View.GONE);
                binding.nativeAdFrame.setVisibility(View.GONE);
                loadFacebookNativeBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                binding.nativeTemplateView.setVisibility(View.VISIBLE);
                binding.nativeAdFrame.setVisibility(View.VISIBLE);
            }
        };
        AdLoader adLoader = builder.withAdListener(listenerAdapter).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void inflateNativeBannerAd(NativeBannerAd nativeBanner) {
        // Detaches the ad from any views registered earlier before it is bound to the new layout.
        nativeBanner.unregisterView();
        LayoutInflater factory = LayoutInflater.from(this);
        LinearLayout adView;
        if (getScreenHeight() > 1280) {
            adView = (LinearLayout) factory.inflate(R.layout.fb_template_view_100_media, binding.fbNativeAdContainer, false);
        } else {
            adView = (LinearLayout) factory.inflate(R.layout.fb_template_view_70, binding.fbNativeAdContainer, false);
        }
        // Inflated with attachToRoot false and added here explicitly, so the container's layout
        // params apply.
        binding.fbNativeAdContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad-choices control is placed at index 0 of a container emptied just before.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBanner, binding.fbNativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView sponsoredLabel = adView.findViewById(R.id.body);
        MediaView nativeAdIconView = adView.findViewById(R.id.ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBanner.getAdCallToAction());
        nativeAdCallToAction.setAllCaps(true);
        nativeAdCallToAction.setVisibility(nativeBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBanner.getAdHeadline());
        sponsoredLabel.setText(nativeBanner.getSponsoredTranslation());
        // Only the headline and the call-to-action button are registered as clickable; the
        // MediaView is passed separately as the icon.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBanner.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    private void bindNativeAd(NativeAd ad) {
        // The loaded ad is kept in nativeAd as well as handed to the template view.
        nativeAd = ad;
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        binding.nativeTemplateView.setStyles(styles);
        binding.nativeTemplateView.setNativeAd(nativeAd);
    }

    /**
     * Encodes at quality 100 under a name made of the current milliseconds and "_sticker.webp". A
     * file of 100 KB or more is deleted and re-encoded by saveStickerLowQuality; a smaller one is
     * appended to stickers. The finally block recycles the bitmap, so callers must not use it
     * afterwards. A null bitmap throws inside the try, both catches log, and nothing is added.
     */
    private void saveStickerBitmap(Bitmap bitmap) {
        String timeStamp = (System.currentTimeMillis()) + "_sticker.webp";
        String fullPath = getFilesDir().getAbsolutePath() + File.separator + timeStamp;
        FileOutputStream out = null;
        try {
            File outputFile = new File(fullPath);
            out = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            File file = new File(fullPath);
            long size = file.length();
            // Integer division truncates: 102399 bytes gives 99 and the sticker is kept; 150000
            // bytes gives 146 and the low-quality path runs.
            size = size / 1024; // B -> KB
            if (size >= 100) {
                file.delete();
                saveStickerLowQuality(bitmap);
            } else {
                // A Sticker carries only the file name; the full path is always rebuilt from
                // getFilesDir.
                Sticker newSticker = new Sticker(timeStamp);
                stickers.add(newSticker);
                // savedStickerCount then catches up with the new size.
                stickerAdapter.notifyDataSetChanged();
                savedStickerCount = stickers.size();
            }
        } catch (Exception e) {
            Log.e("SaveFile>>>", Log.getStackTraceString(e));
        } finally {
            try {
                bitmap.recycle();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                Log.e("SaveFile>>>", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Second pass at quality 50 with a fresh timestamp name. Its size is not checked, so the
     * sticker is added whatever the result.
     */
    private void saveStickerLowQuality(Bitmap bitmap) {
        String timeStamp = (System.currentTimeMillis()) + "_sticker.webp";
        String fullPath = getFilesDir().getAbsolutePath() + File.separator + timeStamp;
        FileOutputStream out = null;
        try {
            File outputFile = new File(fullPath);
            out = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 50, out);
            Sticker newSticker = new Sticker(timeStamp);
            stickers.add(newSticker);
            stickerAdapter.notifyDataSetChanged();
            savedStickerCount = stickers.size();
        } catch (Exception e) {
            Log.e("SaveFile>>>", Log.getStackTraceString(e));
        } finally {
            try {
                bitmap.recycle();
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (Exception e) {
                Log.e("SaveFile>>>", Log.getStackTraceString(e));
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On API 19 the status bar is made translucent and a gradient view of the status bar's
        // height is added to the decor view to colour it.
        if (Build.VERSION.SDK_INT == 19) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(this);
            View statusBarColor = new View(this);
            statusBarColor.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            statusBarColor.getLayoutParams().height = statusBarHeight;
            ((ViewGroup) w.getDecorView()).addView(statusBarColor);
            statusBarColor.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (Build.VERSION.SDK_INT >= 21) {
            Window w = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            w.setNavigationBarColor(Color.BLACK);
            w.setBackgroundDrawable(background);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_pack);
        // On the main thread Looper.myLooper is the main looper, so posts from the timer task run
        // on the UI thread.
        handler = new Handler(Looper.myLooper());
        activity = this;
        binding.toolbarTitle.setText("New Sticker Pack");
        if (Build.VERSION.SDK_INT == 19) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(layoutParams);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }

        String value = getIntent().getStringExtra("StickerPack");
        // Gson returns null for a missing extra, which marks this as a new pack.
        stickerPack = new Gson().fromJson(value, StickerPack.class);

        if (stickerPack != null) {
            isEditPack = true;
            // The pack's stickers are copied into the grid-backed list rather than sharing the
            // pack's own list object.
            stickers.addAll(stickerPack.getStickers());
            binding.packNameInput.setText(stickerPack.getTitle());
            savedStickerCount = stickers.size();
        }


        stickerAdapter = new Adapter_Sticker_Add(stickers, activity);
        // The sticker grid has four columns.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        binding.stickersRecyclerView.setLayoutManager(layoutManager);
        binding.stickersRecyclerView.setAdapter(stickerAdapter);

        // With no SPName extra, this replaces any title taken from the pack above; ListSize
        // defaults to 1, so the name becomes "Sticker Pack 1".
        int listSize = getIntent().getIntExtra("ListSize", 1);
        String name = getIntent().getStringExtra("SPName");
        if (name == null) {
            binding.packNameInput.setText("Sticker Pack " + listSize);
        } else {
            binding.packNameInput.setText(name);
        }

        // Only mydemo1.webp is tested; copyDemoStickers rewrites both files. file1 and file2 are
        // captured by the save handler to supply the padding names.
        String mydemo1 = getFilesDir().getAbsolutePath() + File.separator + "mydemo1.webp";
        String mydemo2 = getFilesDir().getAbsolutePath() + File.separator + "mydemo2.webp";
        File file1 = new File(mydemo1);
        File file2 = new File(mydemo2);
        if (!file1.exists()) {
            copyDemoStickers();
        }

        // Registered after the setText calls above, so the initial title does not count as a
        // change; each later edit sets hasChanged.
        binding.packNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setHasChanged(true);
            }
        });

        binding.backButton.setOnClickListener(this::onBackClicked);

        // The demo files are passed in so onSaveClicked can pad the pack with their names.
        binding.saveButton.setOnClickListener(clicked -> onSaveClicked(file1, file2, clicked));

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values are reused for at least 3600 s; until a fetch activates, getString
        // returns the defaults from R.xml.remote_config.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        fetchRemoteConfig();

    }

    /**
     * With changes: requires a non-empty name and at least one sticker, pads to three stickers
     * with demo files, deletes non-demo temp files, saves, then proceeds after 200 ms. Without
     * changes it proceeds at once. Example: one sticker gets mydemo1 and mydemo2 appended; two
     * stickers that already include mydemo2 get mydemo1; three or more are left unchanged.
     */
    private void onSaveClicked(File demoSticker1, File demoSticker2, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        if (hasChanged) {
            // Comparing with "" ignoring case is an emptiness test; a name of spaces alone passes.
            if (binding.packNameInput.getText().toString().equalsIgnoreCase("")) {
                binding.packNameInput.setError(getString(R.string.empty_pack_name_msg));
            } else {
                if (stickers.size() >= 1) {
                    // Pad the pack to three stickers with the demo stickers.
                    if (stickers.size() >= 2) {
                        if (stickers.size() < 3) {
                            boolean hasDemoSticker2 = false;
                            for (int i = 0; i < stickers.size(); i++) {
                                // Matched by file name only, so a pack that already holds
                                // mydemo2.webp is padded with mydemo1.webp instead.
                                if (stickers.get(i).getName().equalsIgnoreCase(demoSticker2.getName())) {
                                    hasDemoSticker2 = true;
                                    break;
                                }
                            }
                            if (!hasDemoSticker2) {
                                stickers.add(new Sticker(demoSticker2.getName()));
                            } else {
                                stickers.add(new Sticker(demoSticker1.getName()));
                            }
                            stickerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        stickers.add(new Sticker(demoSticker1.getName()));
                        stickers.add(new Sticker(demoSticker2.getName()));
                        stickerAdapter.notifyDataSetChanged();
                    }
                    for (int i = 0; i < tempStickers.size(); i++) {
                        String filePath = getFilesDir().getAbsolutePath() + File.separator + tempStickers.get(i).getName();
                        File tmp = new File(filePath);
                        // Missing files are skipped, and demo files are kept because other packs
                        // share them.
                        if (tmp.exists()) {
                            if (!isDemoSticker(tempStickers.get(i))) {
                                tmp.delete();
                            }
                        }
                    }
                    tempStickers.clear();
                    // savePack runs before the delayed proceed, so openNextScreen serializes the
                    // created or updated stickerPack.
                    savePack(binding.packNameInput.getText().toString());
                    // A Handler built without a looper uses the current thread's looper, here the
                    // main one.
                    new Handler().postDelayed(this::resetAndProceed, 200);
                } else {
                    DialogLayoutNoStickerBinding dialogBinding;
                    dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_no_sticker, null, false);
                    final Dialog dialog = new Dialog(activity, R.style.UploadDialog);
                    dialog.setContentView(dialogBinding.getRoot());
                    dialog.setCancelable(true);
                    if (!isFinishing()) dialog.show();
                    // The close button dismisses silently; the OK button plays the tap sound
                    // first. Clicks on the dialog content are not handled.
                    dialogBinding.closeButton.setOnClickListener(d -> dismissDialog(dialog, d));
                    dialogBinding.dialogContent.setOnClickListener(null);
                    dialogBinding.okButton.setOnClickListener(v -> onNoStickerDialogDismiss(dialog, v));
                }
            }
        } else {
            if (binding.packNameInput.getText().toString().equalsIgnoreCase("")) {
                binding.packNameInput.setError(getString(R.string.empty_pack_name_msg));
            } else {
                if (stickers.size() >= 1) {
                    // Nothing is written here: the stored pack is already current, so only the
                    // destination is chosen.
                    nextAction = isEditPack ? "EditPack" : "NewCreatedPack";
                    showAdAndProceed();
                } else {
                    DialogLayoutNoStickerBinding dialogBinding;
                    dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_no_sticker, null, false);
                    final Dialog dialog = new Dialog(activity, R.style.UploadDialog);
                    dialog.setContentView(dialogBinding.getRoot());
                    dialog.setCancelable(true);
                    if (!isFinishing()) dialog.show();
                    dialogBinding.closeButton.setOnClickListener(d -> dismissNoStickerDialog(dialog, d));
                    dialogBinding.dialogContent.setOnClickListener(null);
                    dialogBinding.okButton.setOnClickListener(v -> onNoStickerDialogCancel(dialog, v));
                }
            }
        }
    }

    /**
     * Runs 200 ms after savePack. Clearing hasChanged stops a later back press from raising the
     * unsaved-changes alert.
     */
    private void resetAndProceed() {
        setHasChanged(false);
        nextAction = isEditPack ? "EditPack" : "NewCreatedPack";
        showAdAndProceed();
    }

    private void onBackClicked(View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        // Goes through the overridden onBackPressed, so the unsaved-changes dialogs still apply.
        onBackPressed();
    }

    private void onNoStickerDialogCancel(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    private static void dismissNoStickerDialog(Dialog dialog, View ignored) {
        dialog.dismiss();
    }

    private void onNoStickerDialogDismiss(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View ignored) {
        dialog.dismiss();
    }

    /**
     * A new pack that has stickers and changes gets a discard alert; an edited pack with changes
     * gets a save alert. Any other case sets skipNextScreen and goes through showAdAndProceed,
     * which closes the screen after any ad.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBackPressed() {
        if (!isEditPack) {
            if (stickers.size() != 0) {
                if (hasChanged) {
                    DialogLayoutStickerAlertBackBinding dialogBinding;
                    dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_sticker_alert_back, null, false);
                    final Dialog dialog = new Dialog(activity, R.style.UploadDialog);
                    dialog.setContentView(dialogBinding.getRoot());
                    // Not cancelable, so only its two buttons close it and the back key cannot
                    // skip the choice.
                    dialog.setCancelable(false);
                    if (!isFinishing()) dialog.show();
                    dialogBinding.titleText.setText("Alert!");
                    dialogBinding.messageText.setText("Are you sure want to go back?");
                    dialogBinding.okText.setText("Ok");
                    dialogBinding.cancelText.setText("Cancel");
                    dialogBinding.cancelButton.setOnClickListener(v -> onBackAlertCancel(dialog, v));
                    dialogBinding.okButton.setOnClickListener(v -> onBackAlertDiscard(dialog, v));
                    return;
                }
            }
        } else {
            if (hasChanged) {
                DialogLayoutStickerAlertBackBinding dialogBinding;
                dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_sticker_alert_back, null, false);
                final Dialog dialog = new Dialog(activity, R.style.UploadDialog);
                dialog.setContentView(dialogBinding.getRoot());
                dialog.setCancelable(false);
                if (!isFinishing()) dialog.show();
                dialogBinding.messageText.setText(getString(R.string.sticker_pack_warning));
                dialogBinding.okText.setText("Ok");
                dialogBinding.cancelText.setText("Cancel");
                dialogBinding.okButton.setOnClickListener(v -> onBackAlertSave(dialog, v));
                dialogBinding.cancelButton.setOnClickListener(v -> onBackDialogCancel(dialog, v));
                return;
            }
        }
        skipNextScreen = true;
        showAdAndProceed();
    }

    private void onBackDialogCancel(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Reached only from the edit-pack alert, so stickerPack is non-null. With every sticker
     * removed, non-demo temp files are deleted and the whole pack is removed in the background,
     * where DeletePackTask closes the screen. Otherwise temp stickers are appended when editing or
     * when a save is pending, and the pack is saved. This path closes directly, so no ad or
     * broadcast follows.
     */
    private void onBackAlertSave(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        if (stickers.size() == 0) {
            for (int i = 0; i < tempStickers.size(); i++) {
                String filePath = getFilesDir().getAbsolutePath() + File.separator + tempStickers.get(i).getName();
                File tmp = new File(filePath);
                if (!isDemoSticker(tempStickers.get(i))) tmp.delete();
            }
            tempStickers.clear();
            new DeletePackTask().execute(stickerPack);
        } else {
            // isEditPack is always true on this path, so temp stickers are always appended here.
            if (isEditPack || AppUtils.pendingSave) {
                AppUtils.pendingSave = false;
                stickers.addAll(tempStickers);
            }
            savePack(binding.packNameInput.getText().toString());
            superOnBackPressed();
        }
    }

    /**
     * Reached only for a new pack. A pending save keeps the temp stickers and saves the pack;
     * otherwise the temp files are deleted. The screen closes either way without an ad.
     */
    private void onBackAlertDiscard(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        if (AppUtils.pendingSave) {
            AppUtils.pendingSave = false;
            stickers.addAll(tempStickers);
            savePack(binding.packNameInput.getText().toString());
        } else {
            // Every listed file is deleted here except the shared demo files, as in the save path
            // of onSaveClicked.
            for (int i = 0; i < tempStickers.size(); i++) {
                String filePath = getFilesDir().getAbsolutePath() + File.separator + tempStickers.get(i).getName();
                File tmp = new File(filePath);
                if (!isDemoSticker(tempStickers.get(i))) tmp.delete();
            }
            tempStickers.clear();
        }
        superOnBackPressed();
    }

    /**
     * Calls the framework back handling directly, bypassing the override and its dialogs; lambdas
     * and inner classes reach it through this method.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    private void onBackAlertCancel(Dialog dialog, View ignored) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * The position must be within 0..size-1, or ArrayList throws IndexOutOfBoundsException.
     * hasChanged is not touched here.
     */
    public void removeSticker(int position) {
        stickers.remove(position);
        stickerAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point after saving or backing out. Premium users, or cases where no ad is ready or
     * allowed, go straight to openNextScreen. When an ad is shown the method returns, and the ad
     * listener opens the next screen later: onInterstitialDismissed for Facebook,
     * onAdDismissedFullScreenContent for Google. Both read the same nextAction and skipNextScreen.
     */
    public void showAdAndProceed() {
        // Saving or leaving ends the save that the local pack screen's Edit left pending.
        AppUtils.pendingSave = false;
        // Example: adInterval 60000 and a last ad 55000 ms ago gives 55000 > 50500, so an ad
        // loaded in time is shown.
        long currTime = System.currentTimeMillis();
        long lastAdTime = AppPrefs.getLastAdTime(activity);
        long lagTime = currTime - lastAdTime;
        if (!AppPrefs.isAdsRemoved(activity)) {
            // Reads the remote-config string directly rather than AppUtils.fbInterstitialEnabled;
            // before a fetch this is the XML default.
            if (remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook") && isFacebookInstalled()) {
                if (lagTime > adInterval - 9500) {
                    if (!isPaused) {
                        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                            facebookInterstitialAd.show();
                            adLoadRequested = false;
                            // Recording the show time makes the timer wait a full interval before
                            // the next preload.
                            AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                            return;
                        }
                    }
                }
            } else {
                if (lagTime > adInterval - 9500) {
                    if (!isPaused) {
                        if (googleInterstitialAd != null) {
                            googleInterstitialAd.show(this);
                            // A Google interstitial is shown once and then dropped, so it cannot
                            // be shown again.
                            googleInterstitialAd = null;
                            adLoadRequested = false;
                            AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                            return;
                        }
                    }
                }
            }
        }
        // Reached when ads are removed, too little time has passed, the screen is paused, or no ad
        // is loaded.
        openNextScreen();
    }

    /**
     * NewCreatedPack starts LocalSPDetailsActivity with the pack JSON and returns without calling
     * superOnBackPressed. EditPack broadcasts the updated pack, then closes. Any other value
     * returns and does nothing. With skipNextScreen set the switch is skipped and the screen
     * simply closes.
     */
    private void openNextScreen() {
        if (!skipNextScreen) {
            switch (nextAction) {
                case "NewCreatedPack": {
                    Intent intent = new Intent(activity, LocalSPDetailsActivity.class);
                    // With CLEAR_TOP, if a LocalSPDetailsActivity is already in the task,
                    // activities above it, including this one, are cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("StickerPack", new Gson().toJson(stickerPack));
                    intent.putExtra("isNewPack", true);
                    startActivity(intent);
                    return;
                }
                case "EditPack": {
                    Intent intent = new Intent("com.lorrilio.whatsappstickers.BR_EDIT_STICKERPACK");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("StickerPack", new Gson().toJson(stickerPack));
                    // Only receivers that hold the named permission get the updated pack.
                    sendBroadcast(intent, "com.lorrilio.whatsappstickers.EDIT_STICKERPACK");
                    break;
                }
                default:
                    return;
            }
        }
        superOnBackPressed();
    }

    /**
     * Public so the crop tasks and other callers can flag the pack as modified.
     */
    public void setHasChanged(boolean val) {
        hasChanged = val;
    }

    /**
     * The add cell of the sticker grid calls this. Opens the in-app gallery with this screen as
     * its host, or asks for the storage permission; onRequestPermissionsResult then opens it.
     */
    public void pickImage() {
        // With permission the gallery opens at once; without it the request result arrives in
        // onRequestPermissionsResult.
        if (AppUtils.hasPermission(activity, AppUtils.STORAGE_PERMISSION)) {
            GalleryAlbumActivity.setHostActivity(this);
            startActivity(new Intent(this, GalleryAlbumActivity.class));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{AppUtils.STORAGE_PERMISSION}, AppUtils.PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The demo files pad every pack and are shared, so no pack removes them.
     */
    public static boolean isDemoSticker(Sticker sticker) {
        // endsWith matches both bare names and full paths ending in the demo file names.
        return sticker.getName().endsWith("mydemo1.webp") || sticker.getName().endsWith("mydemo2.webp");
    }

    /**
     * Post-processes AppUtils.pendingBitmap off the main thread: the longer side is scaled to 512,
     * corners are rounded by 5 dp, the image is padded to a transparent square and scaled to
     * 512x512. Only a weak reference to the screen is held, so the task does not keep a closed
     * activity in memory.
     */
    static class CropBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        private final WeakReference<CreatePackActivity> activityRef;

        CropBitmapTask(CreatePackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            try {
                final CreatePackActivity activity = activityRef.get();
                Bitmap croppedBitmap = AppUtils.pendingBitmap;
                int height = croppedBitmap.getHeight();
                int width = croppedBitmap.getWidth();
                // Portrait case. Example: 600x1200 gives aspRatio 0.5, so 256x512 before rounding
                // and padding.
                if (height > width) {
                    double aspRatio = width / (double) height;
                    int finalWidth = (int) (512 * aspRatio);
                    int finalHeight = 512;
                    if (finalWidth > 512) {
                        double invAspRatio = height / (double) width;
                        finalWidth = 512;
                        finalHeight = (int) (512 * invAspRatio);
                    }
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, finalWidth, finalHeight, false);
                    int cornerRaaidusPx = activity.dpToPx(5);
                    croppedBitmap = ImageCropUtils.applyCornerRadius(croppedBitmap, cornerRaaidusPx);
                    // The 256x512 result is centred on a 512x512 transparent square with 128 px on
                    // each side.
                    croppedBitmap = Bitmap.createScaledBitmap(makeSquareBitmap(croppedBitmap), 512, 512, false);
                } else {
                    // Covers landscape and square input. Example: 1200x600 gives 512x256; 800x800
                    // gives 512x512.
                    double aspRatio = height / (double) width;
                    int finalHeight = (int) (512 * aspRatio);
                    croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, 512, finalHeight, false);
                    int cornerRaaidusPx = activity.dpToPx(5);
                    croppedBitmap = ImageCropUtils.applyCornerRadius(croppedBitmap, cornerRaaidusPx);
                    croppedBitmap = Bitmap.createScaledBitmap(makeSquareBitmap(croppedBitmap), 512, 512, false);
                }
                return croppedBitmap;
            } catch (Exception e) {
                Log.e("CropedImage>>>", Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            final CreatePackActivity activity = activityRef.get();
            // The screen is gone when it was closed or recreated while the task ran.
            if (activity == null) {
                return;
            }
            // Marked as changed even when processing failed and result is null.
            activity.setHasChanged(true);
            if (result != null) {
                activity.saveStickerBitmap(result);
                result.recycle();
            }
        }
    }

    /**
     * Create a bitmap drawing again, to make it square.
     *
     * @return squared bitmap.
     */
    private static Bitmap makeSquareBitmap(final Bitmap bm) {
        // The side is the larger dimension, and the offsets use integer division. Example: 512x256
        // is drawn at top 128; 512x255 is drawn at top 128, leaving one extra transparent row at
        // the bottom.
        int dimension = Math.max(bm.getWidth(), bm.getHeight());
        final Bitmap dstBmp = Bitmap.createBitmap(dimension, dimension, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(bm, (dimension - bm.getWidth()) / 2,
                (dimension - bm.getHeight()) / 2, null);
        return dstBmp;
    }

    /**
     * Rounds to the nearest pixel. Example: density 2.75 and 5 dp gives 13.75, which rounds to 14.
     */
    int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(displayMetrics.density * dp);
    }

    /**
     * Inner class, so it uses the enclosing activity. Files are removed by name, except the demo
     * files, which other packs share.
     */
    class DeletePackTask extends AsyncTask<StickerPack, Void, Void> {

        @Override
        protected Void doInBackground(StickerPack... stickerPacks) {
            // Only the first argument is used.
            StickerPack stickerPack = stickerPacks[0];

            try {

                //Delete tray image
                String filePath = activity.getFilesDir().getAbsolutePath() + File.separator + stickerPack.getImage();
                File file = new File(filePath);
                if (file.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }

                //Deleting all stickers of a pack.
                for (Sticker sticker : stickerPack.getStickers()) {
                    filePath = activity.getFilesDir().getAbsolutePath() + File.separator + sticker.getName();
                    file = new File(filePath);
                    if (file.exists() && !isDemoSticker(sticker)) {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }

                // The pack is removed from StickerBook first, then from the persisted list.
                StickerBook.removeStickerPack(stickerPack.getIdentifier());

                ArrayList<StickerPack> createdStickerPacks = DataArchiver.readCreatedStickerPacks(activity);
                Iterator<StickerPack> pack = createdStickerPacks.iterator();

                while (pack.hasNext()) {
                    StickerPack p = pack.next();
                    // Identifiers are compared ignoring case; only the first match is removed, and
                    // the list is rewritten only when a match is found.
                    if (p.getIdentifier().equalsIgnoreCase(stickerPack.getIdentifier())) {
                        pack.remove();
                        DataArchiver.writeCreatedStickerPacks(createdStickerPacks, activity);
                        break;
                    }
                }
            } catch (Exception e) {
                // Any failure is logged, and onPostExecute still runs and closes the screen.
                Log.e("DeletePack>>>", Log.getStackTraceString(e));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Sets a shared flag recording that a pack was deleted, then closes this screen.
            AppUtils.packDeleted = true;
            superOnBackPressed();
        }
    }

    private String trimTrailingComma(String text) {
        // Removes a single trailing comma only. Example: "a.webp,b.webp," becomes "a.webp,b.webp";
        // null and "" are returned unchanged.
        if (text != null && text.length() > 0 && text.charAt(text.length() - 1) == ',') {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    public Uri getCameraImageUri(Context inContext) {
        // The camera image always uses one fixed file name in the external cache; null is returned
        // when there is no external cache directory.
        File externalCacheDir = inContext.getExternalCacheDir();
        if (externalCacheDir != null) {
            File tempFile = new File(externalCacheDir.getPath(), "StickerMaker.jpeg");
            return Uri.fromFile(tempFile);
        }
        return null;
    }

    public String getFilePathFromUri(Uri uri) {
        String filePath = null;
        // Reads the DATA column of the first row. getColumnIndexOrThrow throws
        // IllegalArgumentException when the provider lacks that column.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }

        // A fixed fallback string replaces null, so callers can call endsWith on the result
        // without a null check.
        return filePath != null ? filePath : "File not found";
    }

    public Uri getImageUriFromIntent(Context inContext, Intent data) {
        // The camera is assumed unless the intent carries a data Uri and an action other than
        // IMAGE_CAPTURE.
        boolean isImageFromCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isImageFromCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // When data is null, isImageFromCamera stays true and the && stops before data.getData()
        // is evaluated.
        if (!isImageFromCamera && data.getData() != null) {
            return data.getData();
        } else {
            return getCameraImageUri(inContext);
        }
    }

    private void fetchRemoteConfig() {
        // The listener is tied to this activity and is removed when it stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    /**
     * Ad setup happens only here, after this check passes and only for non-premium users.
     * AD_INTERVAL_KEY must hold a plain integer of milliseconds; anything else throws
     * NumberFormatException.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            if (!AppPrefs.isAdsRemoved(activity)) {
                AppUtils.fbInterstitialEnabled = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook");
                isInterstitialEnabled = remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true");
                // Example: "60000" gives a 60000 ms interval between interstitials.
                adInterval = Long.parseLong(remoteConfig.getString(AppUtils.AD_INTERVAL_KEY));
                // The banner loads only after a successful fetch, since loadBannerAd reads the
                // flag set above.
                loadBannerAd();
                adTimer = new Timer("CreatePackActivity");
                // First check after 500 ms, then one every 500 ms until onDestroy cancels the
                // timer.
                adTimer.schedule(adTimerTask, 500, 500);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isPaused allows the preload and the show again.
        isPaused = false;
        if (binding.adView != null) binding.adView.resume();
        // Another screen can ask this one to close on its next resume; the flag is cleared first
        // so it acts only once.
        if (AppUtils.shouldFinish) {
            AppUtils.shouldFinish = false;
            superOnBackPressed();
        } else if (AppUtils.hasPendingCrop) {
            // Each flag is reset before the work runs, so a later resume does not add the same
            // image twice.
            AppUtils.hasPendingCrop = false;
            if (AppUtils.pendingCroppedImage) {
                AppUtils.pendingCroppedImage = false;
                // An already-cropped image is scaled to 512x512 and saved on the main thread; a
                // raw image goes through CropBitmapTask instead.
                Bitmap croppedBitmap = Bitmap.createScaledBitmap(AppUtils.pendingBitmap, 512, 512, false);
                setHasChanged(true);
                saveStickerBitmap(croppedBitmap);
                croppedBitmap.recycle();
            } else if (AppUtils.pendingRawBitmap) {
                AppUtils.pendingRawBitmap = false;
                new CropBitmapTask(this).execute();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppUtils.PERMISSION_REQUEST_CODE) {
            // The permission is checked again, so a denial leaves the gallery closed.
            if (AppUtils.hasPermission(activity, AppUtils.STORAGE_PERMISSION)) {
                GalleryAlbumActivity.setHostActivity(this);
                startActivity(new Intent(this, GalleryAlbumActivity.class));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preload timer stops with the screen.
        if (adTimer != null) adTimer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing blocks interstitial loads and shows until onResume.
        isPaused = true;
        if (binding.adView != null) binding.adView.pause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with data is treated as a gallery or camera pick; with no data and
        // RESULT_OK the fixed camera file is used.
        if (requestCode == 101) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = getImageUriFromIntent(this, data);
                        // Only lowercase and uppercase suffixes are rejected, so ".Gif" passes.
                        // The fallback "File not found" path also goes on to cropping.
                        if (getFilePathFromUri(imageUri).endsWith(".gif") || getFilePathFromUri(imageUri).endsWith(".GIF")) {
                            Toast.makeText(this, getString(R.string.gallery_waring), Toast.LENGTH_SHORT).show();
                        } else {
                            startCrop(imageUri);
                        }
                    } catch (Exception e) {
                        Log.e("PickImage>>>", Log.getStackTraceString(e));
                    }
                }
            } else {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        Uri imageUri = getCameraImageUri(this);
                        startCrop(imageUri);
                    } catch (Exception e) {
                        Log.e("PickImage>>>", Log.getStackTraceString(e));
                    }
                }
            }
        } else if (requestCode == ImageCropUtils.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked; a cropped image is
            // processed by LoadImageTask.
            CropImageView.CropResult result = ImageCropUtils.getResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = result.getUri();
                new LoadImageTask().execute(imageUri);
            } else if (resultCode == ImageCropUtils.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Log.e("CropImage>>>", Log.getStackTraceString(result.getError()));
            }
        }
    }

    /**
     * Decodes the cropped Uri, scales it to 512x512, applies a circle mask or 5 dp rounded corners
     * depending on AppUtils.roundedCrop, then scales to 512x512 again. On a failure it returns
     * whatever bitmap it had reached, possibly null, and onPostExecute saves that on the main
     * thread.
     */
    class LoadImageTask extends AsyncTask<Uri, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Uri... uris) {
            Bitmap bitmap = null;
            try {
                Uri imageUri = uris[0];
                bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
                setHasChanged(true);
                int radiusInPx = dpToPx(5);
                if (AppUtils.roundedCrop) {
                    bitmap = ImageCropUtils.applyCircleMask(bitmap, radiusInPx);
                } else {
                    bitmap = ImageCropUtils.applyCornerRadius(bitmap, radiusInPx);
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, 512, 512, false);
            } catch (Exception e) {
                Log.e("CropedImage>>>", Log.getStackTraceString(e));
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            saveStickerBitmap(bitmap);
        }
    }

    private void startCrop(Uri imageUri) {
        // The crop screen's result comes back to onActivityResult under
        // ImageCropUtils.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        ImageCropUtils.of(imageUri).start(activity);
    }

    private void savePack(String title) {
        // Requires at least one sticker whose name contains a dot; the tray name swaps the
        // extension for .png. Example: "12345_sticker.webp" becomes "12345_sticker.png".
        String trayName = stickers.get(0).getName().substring(0, stickers.get(0).getName().lastIndexOf(".")) + ".png";

        String path = getFilesDir().getAbsolutePath() + File.separator + stickers.get(0).getName();
        File myFile = new File(path);
        Bitmap bitmap = BitmapFactory.decodeFile(myFile.getAbsolutePath());
        // The tray image is the first sticker scaled to 96x96.
        bitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, false);

        path = getFilesDir().getAbsolutePath() + File.separator + trayName;

        FileOutputStream out = null;
        try {
            File myFile1 = new File(path);
            out = new FileOutputStream(myFile1);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ArrayList<StickerPack> packs;
            if (stickerPack == null) {
                // A new pack gets a random UUID identifier and version "1", and is appended to the
                // stored list.
                stickerPack = new StickerPack(UUID.randomUUID().toString(), title, trayName, packVersion);
                stickerPack.setStickers(stickers);
                String imageNames = "";
                for (int j = 0; j < stickers.size(); j++) {
                    imageNames += stickers.get(j).getName() + ",";
                }
                // Names are comma-joined. Example: a.webp and b.webp give "a.webp,b.webp".
                imageNames = trimTrailingComma(imageNames);
                stickerPack.setStickerImages(imageNames);
                stickerPack.setTrayImageUrl(path);
                stickerPack.setLastUpdated(System.currentTimeMillis());
                packs = DataArchiver.readCreatedStickerPacks(activity);
                if (packs == null) packs = new ArrayList<>();
                packs.add(stickerPack);
                DataArchiver.writeCreatedStickerPacks(packs, activity);
            } else {
                String imageNames = "";
                for (int j = 0; j < stickers.size(); j++) {
                    imageNames += stickers.get(j).getName() + ",";
                }
                imageNames = trimTrailingComma(imageNames);
                stickerPack.setStickerImages(imageNames);
                stickerPack.setTitle(title);
                stickerPack.setStickers(stickers);
                stickerPack.setImage(trayName);
                stickerPack.setTrayImageUrl(path);
                stickerPack.setLastUpdated(System.currentTimeMillis());
                // The stored version must be a decimal integer string. Example: "3" becomes "4";
                // anything else throws NumberFormatException, which the catch below does not
                // handle.
                packVersion = String.valueOf(Integer.parseInt(stickerPack.getVersion()) + 1);
                stickerPack.setVersion(packVersion);
                packs = DataArchiver.readCreatedStickerPacks(activity);
                if (packs == null) packs = new ArrayList<>();
                for (int j = 0; j < packs.size(); j++) {
                    // Every stored pack with a matching identifier, ignoring case, is updated;
                    // with no match the list is written back unchanged and nothing is added.
                    if (packs.get(j).getIdentifier().equalsIgnoreCase(stickerPack.getIdentifier())) {
                        packs.get(j).setTitle(stickerPack.getTitle());
                        packs.get(j).setImage(trayName);
                        packs.get(j).setTrayImageUrl(path);
                        packs.get(j).setStickerImages(stickerPack.getStickerImages());
                        packs.get(j).setStickers(stickerPack.getStickers());
                        packs.get(j).setLastUpdated(stickerPack.getLastUpdated());
                        packs.get(j).setVersion(stickerPack.getVersion());
                    }
                }
                DataArchiver.writeCreatedStickerPacks(packs, activity);
            }
        } catch (FileNotFoundException e) {
            Log.e("SaveFile>>>", Log.getStackTraceString(e));
        }
        // The stream is closed after the try; it stays null when opening the tray file failed.
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e("SaveFile>>>", Log.getStackTraceString(e));
            }
        }
    }

}
