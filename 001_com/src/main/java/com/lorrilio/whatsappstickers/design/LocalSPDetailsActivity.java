/*
 * Shows one locally stored sticker pack, received as JSON in the "StickerPack" extra, in a
 * four-column grid with back, edit, delete and add-to-WhatsApp actions. Remote config decides
 * which ads run: a banner fallback chain, a Timer that preloads an interstitial every 500 ms tick,
 * and an interstitial shown before leaving by back or edit. The fields backPressed and nextAction
 * tell openNextScreen what to do after that interstitial is dismissed or skipped. A broadcast
 * receiver swaps in an edited pack, and each onResume starts PackCheckTask to refresh the
 * already-added state.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.PackFiles;
import com.lorrilio.whatsappstickers.utils.StickerBook;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.adapter.Adapter_Local_SP_Details;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.lorrilio.whatsappstickers.databinding.DialogLayoutDeleteFileBinding;
import com.lorrilio.whatsappstickers.databinding.StickerPackDetailsBinding;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

import com.lorrilio.whatsappstickers.R;

public class LocalSPDetailsActivity extends AppCompatActivity
{
    StickerPackDetailsBinding binding;
    Activity activity;
    private StickerPack stickerPack;
    /**
     * Backs the adapter and is only cleared and refilled in place, so the adapter keeps pointing
     * at the same list object.
     */
    ArrayList<Sticker> stickers=new ArrayList<>();
    private Adapter_Local_SP_Details stickerAdapter;
    String trayImageUrl;
    String packTitle;
    BroadcastReceiver stickerReceiver;
    /**
     * Recreated on every onResume and cancelled in onPause, so at most one check is expected to be
     * in flight.
     */
    private PackCheckTask packCheckTask;
    private InterstitialAd fbAddWaInterstitialAd;
    com.google.android.gms.ads.interstitial.InterstitialAd glAddWaInterstitialAd;
    AdView adView;
    private InterstitialAd fbInterstitialAd;
    /**
     * Set when the timer starts a load and cleared when an interstitial is shown, so the 500 ms
     * timer does not start a new load on every tick while one is waiting.
     */
    private boolean adPending = false;
    /**
     * True only when the remote config timed-ad value equals "true" (case-insensitive); until then
     * the timer task does nothing.
     */
    private boolean isInterstitialEnabled = false;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Toggled by onPause and onResume; both the timer and showInterstitialOrProceed skip ads while
     * it is true.
     */
    private boolean isPaused = false;
    /**
     * Once set by onBackPressed it is never reset, so every later openNextScreen finishes the
     * activity instead of following nextAction.
     */
    private boolean backPressed = false;
    /**
     * Only "EditPAck" is acted on by openNextScreen; the empty default makes it do nothing when
     * back was not pressed.
     */
    private String nextAction="";
    private Timer timer;
    private Handler handler;
    /**
     * Stays 0 until remote config arrives, which makes the threshold adIntervalMs - 9500 negative,
     * so any gap since the last ad passes the check.
     */
    private long adIntervalMs = 0;
    /**
     * Read from the "isNewPack" extra; it changes what the edit button and back press do.
     */
    boolean isEditPack=false;
    com.google.android.gms.ads.interstitial.InterstitialAd glInterstitialAd;
    private NativeAd nativeAd;
    /**
     * Set only through onAdsInitialized; the initialize call in loadAddToWaInterstitial uses a
     * no-op callback and leaves it false.
     */
    private boolean adsInitialized = false;


    // Starts loading the interstitial once the gap since the last one has almost elapsed
    private TimerTask adTimerTask = new TimerTask() {
        @Override
        public void run() {
            handler.post(() -> {
                if (isInterstitialEnabled) {
                    // Preloading starts 9.5 s before the interval ends: with adIntervalMs 60000
                    // and the last ad 51000 ms ago, 51000 > 50500 passes and a load begins unless
                    // one is already pending.
                    if (((System.currentTimeMillis() - AppPrefs.getLastAdTime(activity)) > adIntervalMs - 9500) && !adPending) {
                        if (!isPaused) {
                            adPending = true;
                            loadLocalPackInterstitial();
                        }
                    }
                }
            });
        }
    };

    /**
     * Canonical paths resolve ".." parts and symlinks before the prefix test, and the appended
     * separator keeps a sibling such as files2/x from matching a dir named files.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The task runs off the main thread and finishes the activity itself when deletion succeeds.
     */
    private void deleteStickerPack() {
        DeletePackTask deletePackTask = new DeletePackTask();
        deletePackTask.execute(stickerPack);
    }

    @SuppressLint("StaticFieldLeak")
    class DeletePackTask extends AsyncTask<StickerPack, Long, StickerPack> {

        /**
         * Written in doInBackground and read in onPostExecute; it is set only after the file loop,
         * so an exception while deleting files leaves it false and shows the failure toast.
         */
        boolean deleted = false;

        @Override
        protected StickerPack doInBackground(StickerPack... stickerPacks) {
            StickerPack stickerPack = stickerPacks[0];
            try {
                String filePath = activity.getFilesDir().getAbsolutePath();
                filePath += File.separator + stickerPack.getImage();
                File file = new File(filePath);
                // File names come from pack data, so a file is deleted only when its canonical
                // path lies inside the files directory.
                if (file.exists() && isInsideDir(activity.getFilesDir(), file)) {
                    file.delete();
                }
                for (Sticker sticker : stickerPack.getStickers()) {
                    String stickerFilePath = activity.getFilesDir().getAbsolutePath();
                    stickerFilePath += File.separator + sticker.getName();
                    File stikerFile = new File(stickerFilePath);
                    // Stickers for which CreatePackActivity.isDemoSticker returns true stay on
                    // disk even when the pack is deleted.
                    if (stikerFile.exists() && isInsideDir(activity.getFilesDir(), stikerFile) && !CreatePackActivity.isDemoSticker(sticker)) {
                        stikerFile.delete();
                    }
                }
                deleted = true;
                StickerBook.removeStickerPack(stickerPack.getIdentifier());
                // The archive is rewritten only when a pack with the same identifier
                // (case-insensitive) is found; only the first match is removed.
                ArrayList<StickerPack> tempList = DataArchiver.readCreatedStickerPacks(activity);
                for (StickerPack stickerPack1 : tempList) {
                    if (stickerPack1.getIdentifier().equalsIgnoreCase(stickerPack.getIdentifier())) {
                        tempList.remove(stickerPack1);
                        DataArchiver.writeCreatedStickerPacks(tempList, activity);
                        // Leaving the for-each right after remove is required, because continuing
                        // to iterate a list changed this way throws
                        // ConcurrentModificationException.
                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("DeletePack>>>", Log.getStackTraceString(e));
            }
            return stickerPack;
        }

        @Override
        protected void onPostExecute(StickerPack stickerPack) {
            super.onPostExecute(stickerPack);
            if (deleted) {
                Toast.makeText(activity, "StickerPack deleted successfully!", Toast.LENGTH_SHORT).show();
                // Buttons are hidden before finishing so they cannot be tapped again while the
                // screen closes.
                binding.btnAddToWhatsapp.setVisibility(View.GONE);
                binding.btnDelete.setVisibility(View.GONE);
                finishActivity();
            } else {
                Toast.makeText(activity, "Failed to delete!", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Pixel height of the default display; ad code compares it with 1280 to choose between the
     * taller and the shorter template.
     */
    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Returns true when either of two Facebook app packages resolves through getApplicationInfo;
     * only a failure for both makes it false. Every Facebook ad path requires this as well as the
     * remote config flag.
     */
    private boolean isFacebookInstalled() {//This method checks if Facebook is installed on the device or not
        boolean found = true;
        try {
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                activity.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
            } catch (Exception e1) {
                found = false;
            }
        }

        return found;
    }

    /**
     * Reads the platform "status_bar_height" dimension and falls back to 0 when that resource id
     * is not found.
     */
    private int getStatusBarHeight(Activity context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * Reached after an interstitial is dismissed or when none is shown. If back was not pressed
     * and nextAction is "EditPAck", it opens CreatePackActivity with the pack as JSON and its
     * title while this screen stays open; otherwise it finishes the activity only when back was
     * pressed.
     */
    private void openNextScreen(){
        if (!backPressed){
            if ("EditPAck".equals(nextAction)){
                Intent intent = new Intent(activity, CreatePackActivity.class);
                Gson g = new Gson();
                intent.putExtra("StickerPack", g.toJson(stickerPack));
                intent.putExtra("SPName", stickerPack.getTitle());
                startActivity(intent);
            }
        }else {
            finishActivity();
        }
    }

    /**
     * unregisterView clears any earlier registration before the ad is bound to a newly inflated
     * template; screens taller than 1280 px get the media template.
     */
    private void inflateNativeBannerAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(LocalSPDetailsActivity.this);
        LinearLayout adView;

        int screenHeight = getScreenHeight();
        if (screenHeight > 1280) {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_100_media, binding.nativeBannerContainer, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_70, binding.nativeBannerContainer, false);
        }

        binding.nativeBannerContainer.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The container is emptied first so that only one options view sits at index 0.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, binding.nativeBannerContainer);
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
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdHeadline());
        nativeAdBody.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action are passed as clickable views, with nativeAdMedia as
        // the media view.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                clickableViews);
    }

    private void onBackClicked(View v){
        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }

    /**
     * In the edit flow it sets AppUtils.pendingSave before going back, so onBackPressed does not
     * set shouldFinish; otherwise it records the edit target and goes through the interstitial
     * gate.
     */
    private void onEditClicked(View v){
        AppUtils.playSound(activity, R.raw.button_tap);
        if (isEditPack){
            AppUtils.pendingSave = true;
            onBackPressed();
        }else {
            nextAction = "EditPAck";
            showInterstitialOrProceed();
        }
    }

    /**
     * Used by the close icon and, unlike the No button, plays no tap sound.
     */
    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void onDialogDismissClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    private void onDeleteConfirmed(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        deleteStickerPack();
    }

    /**
     * Builds a cancelable confirmation dialog whose title uses the remove string for packs marked
     * downloaded and the delete string otherwise; only Yes starts deletion.
     */
    private void onDeleteClicked(View v){
        AppUtils.playSound(activity, R.raw.button_tap);
        DialogLayoutDeleteFileBinding dialogBinding;
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_delete_file, null, false);
        Dialog deleteDialog = new Dialog(activity, R.style.UploadDialog);
        deleteDialog.setContentView(dialogBinding.getRoot());
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        if (stickerPack.isDownloaded()) {
            dialogBinding.tvTitle.setText(getResources().getString(R.string.remove_sp));
        } else {
            dialogBinding.tvTitle.setText(getResources().getString(R.string.delete_sp));
        }

        dialogBinding.layoutCloseDialog.setOnClickListener(v1 -> dismissDialog(deleteDialog,v1));

        dialogBinding.layoutMain.setOnClickListener(null);

        dialogBinding.cvNo.setOnClickListener(v1 -> onDialogDismissClicked(deleteDialog,v1));

        dialogBinding.cvYes.setOnClickListener(v2 -> onDeleteConfirmed(deleteDialog,v2));
    }

    private void onAddToWhatsAppClicked(View v){
        AppUtils.playSound(activity, R.raw.button_tap);
        launchWhatsAppIntent();
    }

    /**
     * Keeps the ad in nativeAd and hands it to templateView with a default style.
     */
    private void onNativeAdLoaded(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        binding.templateView.setStyles(styles);
        binding.templateView.setNativeAd(this.nativeAd);
    }

    /**
     * No-op initialization callback, so this path never marks adsInitialized.
     */
    private static void ignoreInitStatus(InitializationStatus initializationStatus){}

    private void onAdsInitialized(InitializationStatus initializationStatus) {
        adsInitialized = true;
    }

    /**
     * Needs fbInterstitialAd to be constructed first; dismissing the ad continues through
     * openNextScreen.
     */
    private void loadFbInterstitialAd() {
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = fbInterstitialAd.buildLoadAdConfig();
        loadAdConfig
                .withAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        openNextScreen();
                    }
                });
        fbInterstitialAd.loadAd(loadAdConfig.build());
    }

    /**
     * Ad settings are applied only when the fetch succeeded and ads were not removed.
     * fbInterstitialEnabled is a static AppUtils field, so the choice also applies to code
     * elsewhere that reads it.
     */
    private void onRemoteConfigFetched(Task<Boolean> task) {
        if (task.isSuccessful()) {
            if (!AppPrefs.isAdsRemoved(activity)) {
                AppUtils.fbInterstitialEnabled = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook");
                isInterstitialEnabled = remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true");
                adIntervalMs = Long.parseLong(remoteConfig.getString(AppUtils.AD_INTERVAL_KEY));
                loadBannerAd();

                timer = new Timer("LocalPackActivity");
                // First run after 500 ms and then every 500 ms, always with the same adTimerTask
                // instance.
                timer.schedule(adTimerTask, 500, 500);
                loadAddToWaInterstitial();
            }
        }
    }

    /**
     * Last step of the banner chain (Google banner, then Google native, then this Facebook native
     * banner); an error here shows nothing more.
     */
    private void loadNativeBannerAd() {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(LocalSPDetailsActivity.this, getResources().getString(R.string.fb_EntryActivity_native_banner));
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
                // Ignores load callbacks that belong to any other ad object.
                if (nativeBannerAd != ad) {
                    return;
                }
                binding.nativeBannerContainer.setVisibility(View.VISIBLE);
                inflateNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Second step of the banner chain: picks the template by screen height and, on failure, hides
     * the template and divider and falls back to the Facebook native banner.
     */
    private void loadGlNativeAd() {

        if (getScreenHeight() > 1280) {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_100_media);
        } else {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_70);
        }
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.gl_EntryActivity_native_banner))
                .forNativeAd(
                        this::onNativeAdLoaded
                )
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                binding.templateView.setVisibility(View.GONE);
                                binding.nativeAdDivider.setVisibility(View.GONE);
                                loadNativeBannerAd();
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                binding.templateView.setVisibility(View.VISIBLE);
                                binding.nativeAdDivider.setVisibility(View.VISIBLE);
                            }
                        })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * With Facebook chosen and installed, a 50 dp Facebook banner is added and its container shown
     * only after it loads; otherwise the Google banner loads and falls back to the native ad on
     * failure.
     */
    private void loadBannerAd() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            adView = new AdView(activity, getResources().getString(R.string.fb_local_pack_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(adView);
            AdView.AdViewLoadConfigBuilder loadAdConfig = adView.buildLoadAdConfig();
            loadAdConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(loadAdConfig.build());
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.bannerAdView.loadAd(adRequest);
            binding.bannerAdView.setAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            binding.bannerAdView.setVisibility(View.GONE);
                            loadGlNativeAd();
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            binding.bannerAdView.setVisibility(View.VISIBLE);
                        }
                    }
            );
        }
    }

    /**
     * Preloads the interstitial shown after returning from the add-to-WhatsApp flow. The Facebook
     * ad reloads itself on each dismissal so a fresh one is ready; a loaded Google ad is kept in
     * glAddWaInterstitialAd.
     */
    private void loadAddToWaInterstitial(){
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            try {
                fbAddWaInterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_add_to_wa_inter));
                InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = fbAddWaInterstitialAd.buildLoadAdConfig();
                loadAdConfig
                        .withAdListener(new AbstractAdListener() {
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                super.onInterstitialDismissed(ad);
                                loadAddToWaInterstitial();
                            }
                        });
                fbAddWaInterstitialAd.loadAd(loadAdConfig.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            if (!adsInitialized){
                // Initialization is started when not yet marked done, and the load is issued right
                // away without waiting for it.
                MobileAds.initialize(this, LocalSPDetailsActivity::ignoreInitStatus);
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_add_wa_inter), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            glAddWaInterstitialAd = interstitialAd;
                        }
                    });
        }

    }

    /**
     * Called from the timer. The Facebook path builds a new ad object each time before loading;
     * the Google path stores the loaded ad, whose dismissal continues through openNextScreen.
     */
    private void loadLocalPackInterstitial() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            fbInterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_local_sp_detail_inter));
            // The timer already runs this on the main thread, so runOnUiThread executes the load
            // immediately.
            this.runOnUiThread(() -> {
                loadFbInterstitialAd();
            });
        } else {
            if (!adsInitialized){
                MobileAds.initialize(this, this::onAdsInitialized);
            }
            AdRequest adRequest = new AdRequest.Builder().build();

            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_local_sp_detail_inter), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            glInterstitialAd = interstitialAd;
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
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError fullScreenAdError) {
                                    super.onAdFailedToShowFullScreenContent(fullScreenAdError);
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
     * The listener is scoped to this activity, so the Tasks API removes it when the activity
     * stops.
     */
    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    /**
     * The Facebook ad is shown only once loaded; the Google ad is shown whenever one has been
     * stored.
     */
    private void showAddToWaInterstitial() {
        if (!AppPrefs.isAdsRemoved(activity)) {
            if (fbAddWaInterstitialAd != null && fbAddWaInterstitialAd.isAdLoaded()) {
                fbAddWaInterstitialAd.show();
            } else if (glAddWaInterstitialAd != null){
                glAddWaInterstitialAd.show(this);
            }
        }
    }

    /**
     * Static and holding only a WeakReference so a pending check does not keep a closed activity
     * alive; with the activity gone it reports false.
     */
    static class PackCheckTask extends AsyncTask<StickerPack, Void, Boolean> {

        private final WeakReference<LocalSPDetailsActivity> activityRef;

        PackCheckTask(LocalSPDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final Boolean doInBackground(StickerPack... stickerPacks) {

            StickerPack stickerPack = stickerPacks[0];
            LocalSPDetailsActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            // The pack counts as already added when PackFiles reports its identifier as
            // whitelisted.
            return PackFiles.isPackWhitelisted(activity, stickerPack.getIdentifier());
        }

        @Override
        protected void onPostExecute(Boolean isFileDownloaded) {
            LocalSPDetailsActivity stickerPackDetailsActivity = activityRef.get();
            if (stickerPackDetailsActivity != null) {
                // Besides the buttons, it updates the pack's downloaded flag, which
                // onDeleteClicked reads to choose the dialog title.
                stickerPackDetailsActivity.updateDownloadedState(isFileDownloaded);
                stickerPackDetailsActivity.stickerPack.setDownloaded(isFileDownloaded);
            }
        }
    }

    /**
     * Shows either the add button or the already-added label, never both.
     */
    private void updateDownloadedState(Boolean isDownloaded) {
        if (isDownloaded) {
            binding.btnAddToWhatsapp.setVisibility(View.GONE);
            binding.layoutAlreadyAdded.setVisibility(View.VISIBLE);
        } else {
            binding.btnAddToWhatsapp.setVisibility(View.VISIBLE);
            binding.layoutAlreadyAdded.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the sticker-pack enable intent with identifier, provider authority and name; request
     * code 200 is matched in onActivityResult, and a missing handler only produces a toast.
     */
    private void launchWhatsAppIntent() {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", stickerPack.getIdentifier());
        intent.putExtra("sticker_pack_authority", "stickersforwhatsapp.wastickerapps.stickercontentprovider");
        intent.putExtra("sticker_pack_name", stickerPack.getTitle());
        try {
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Gate used before leaving or editing. The provider is read straight from remote config, not
     * from AppUtils.fbInterstitialEnabled. Example: adIntervalMs 30000 and last ad 15000 ms ago
     * gives 15000 > 20500 false, so openNextScreen runs at once. When an ad is shown, the method
     * returns and the ad's dismissal callback calls openNextScreen; the show time is stored as the
     * new last ad time.
     */
    public void showInterstitialOrProceed() {
        long lastInterstitialGap = System.currentTimeMillis() - AppPrefs.getLastAdTime(activity);
        if (!AppPrefs.isAdsRemoved(activity)) {
            if (remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook") && isFacebookInstalled()) {
                if (lastInterstitialGap > adIntervalMs - 9500) {
                    if (!isPaused) {
                        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                            fbInterstitialAd.show();
                            adPending = false;
                            AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                            return;
                        }
                    }
                }
            } else {
                if (lastInterstitialGap > adIntervalMs - 9500) {
                    if (!isPaused) {
                        if (glInterstitialAd != null) {
                            glInterstitialAd.show(this);
                            adPending = false;
                            AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                            return;
                        }
                    }
                }
            }
        }

        openNextScreen();
    }

    /**
     * For request 200 the interstitial is shown whatever the result; a cancel that carries
     * validation_error is logged and reported with a generic toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            showAddToWaInterstitial();
            if (resultCode == RESULT_CANCELED && data != null) {
                String validationError = data.getStringExtra("validation_error");
                if (validationError != null) {
                    Log.e("AddToWA>>>", validationError);
                    Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * In the edit flow without a pending save it raises the shared AppUtils.shouldFinish flag;
     * backPressed makes openNextScreen finish this screen after any interstitial.
     */
    @Override
    public void onBackPressed() {
        if (isEditPack && !AppUtils.pendingSave){
            AppUtils.shouldFinish = true;
        }
        backPressed = true;
        showInterstitialOrProceed();
    }

    /**
     * Window setup comes before setContentView: KitKat gets a translucent status bar overlaid by a
     * gradient view, Lollipop and later a transparent status bar over a gradient window
     * background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            // KitKat: translucent status bar covered by a view with the toolbar gradient
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(this);
            View view = new View(this);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params1);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = statusBarHeight;
            ((ViewGroup) w.getDecorView()).addView(view);
            Drawable toolbarBackgroundDrawable = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            view.setBackground(toolbarBackgroundDrawable);

        } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable toolbarBackgroundDrawable = this.getResources().getDrawable(R.drawable.gradient_home_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
            window.setBackgroundDrawable(toolbarBackgroundDrawable);
        }

        // handler and activity are assigned here, before the remote config fetch that leads to the
        // timer using them.
        binding = DataBindingUtil.setContentView(this, R.layout.sticker_pack_details);
        handler = new Handler();
        activity = this;
        // On KitKat the layout's status bar spacer is sized to the status bar height so content
        // starts below it.
        if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(statusBarParams);
            binding.statusBarView.setVisibility(View.VISIBLE);

        }

        Intent intent = getIntent();
        // isNewPack in the intent marks the edit flow; the pack itself arrives as Gson JSON.
        stickerPack = new com.google.gson.Gson().fromJson(intent.getStringExtra("StickerPack"), StickerPack.class);
        isEditPack = intent.getBooleanExtra("isNewPack", false);
        stickers.addAll(stickerPack.getStickers());
        trayImageUrl = stickerPack.getTrayImageUrl();
        packTitle = stickerPack.getTitle();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        binding.rvStickers.setLayoutManager(layoutManager);

        stickerAdapter = new Adapter_Local_SP_Details(stickers, activity);
        binding.rvStickers.setAdapter(stickerAdapter);
        binding.tvPublisher.setText(stickerPack.getPublisher());
        binding.tvPackName.setText(packTitle);
        // Memory and disk caches are skipped, so a tray image that changes under the same URL is
        // reloaded rather than served from cache.
        Glide.with(activity)
                .load(trayImageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivTrayImage);

        binding.btnBack.setOnClickListener(v -> onBackClicked(v));
        binding.btnEdit.setOnClickListener(v -> onEditClicked(v));
        binding.btnDelete.setOnClickListener(v -> onDeleteClicked(v));
        binding.btnAddToWhatsapp.setOnClickListener(v -> onAddToWhatsAppClicked(v));

        // Replaces the shown pack with the JSON from an edit broadcast, refilling the shared list
        // in place and refreshing the title and tray image.
        stickerReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent!=null){
                    stickers.clear();
                    stickerAdapter.notifyDataSetChanged();
                    stickerPack = new com.google.gson.Gson().fromJson(intent.getStringExtra("StickerPack"), StickerPack.class);
                    stickers.addAll(stickerPack.getStickers());
                    stickerAdapter.notifyDataSetChanged();
                    trayImageUrl = stickerPack.getTrayImageUrl();
                    packTitle = stickerPack.getTitle();
                    binding.tvPackName.setText(packTitle);
                    Glide.with(activity)
                            .load(trayImageUrl)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(binding.ivTrayImage);
                }
            }
        };

        // Only this app may send the edited pack.
        registerReceiver(stickerReceiver, new IntentFilter("com.lorrilio.whatsappstickers.BR_EDIT_STICKERPACK"),
                "com.lorrilio.whatsappstickers.EDIT_STICKERPACK", null);
        // Fetches are limited to one per 3600 s and defaults come from the bundled XML, so ad
        // settings fall back to those defaults until a fetch succeeds.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        fetchRemoteConfig();
    }

    /**
     * The try block swallows any exception from unregisterReceiver so that teardown continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preload timer stops with the screen.
        if (timer != null) timer.cancel();
        try {
            unregisterReceiver(stickerReceiver);
        }catch (Exception e){}
    }

    /**
     * A check still running when the screen pauses is cancelled; onResume starts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
        if (packCheckTask != null && !packCheckTask.isCancelled()) {
            packCheckTask.cancel(true);
        }
    }

    /**
     * AppUtils.packDeleted is a shared flag that is consumed here: it is reset and the screen
     * closes; otherwise the added state is checked again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (AppUtils.packDeleted) {
            AppUtils.packDeleted = false;
            finishActivity();
        } else {
            packCheckTask = new PackCheckTask(this);
            if (stickerPack != null) {
                packCheckTask.execute(stickerPack);
            }
        }
    }
}
