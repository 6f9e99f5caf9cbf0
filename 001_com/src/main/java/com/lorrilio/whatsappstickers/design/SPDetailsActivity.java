/*
 * Shows one sticker pack fetched from the server by id and lets the user download its zip, unpack
 * it into app files, hand it to the messaging app, or delete it, with ads and in-app purchases
 * around those steps. onCreate reads the intent, then starts the pack fetch, the remote-config
 * fetch and the billing connection. The fetch result binds the pack and picks which buttons show.
 * A download runs in a progress dialog, DownloadPackTask extracts and records the pack, and
 * PackExistsTask then decides whether it counts as added. Remote config picks the ad network for
 * each slot and starts a timer that preloads the exit interstitial, while AppPrefs holds ad
 * timing, unlocks and purchase flags.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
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
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.bumptech.glide.load.engine.GlideException;
import com.lorrilio.whatsappstickers.databinding.ActivitySpdetailsBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppPremiumImagesBinding;
import com.lorrilio.whatsappstickers.databinding.DialogInAppRemoveAdsBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDeleteFileBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDownloadFileBinding;
import com.lorrilio.whatsappstickers.databinding.DialogSuccessInAppBinding;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.android.gms.tasks.Task;
import retrofit2.Callback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.lorrilio.whatsappstickers.responses.StickerPackResponse;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;
import com.bumptech.glide.request.target.Target;

/**
 * Acts as its own billing setup listener and purchase listener, so the BillingClient built in
 * onCreate calls back into onBillingSetupFinished and onPurchasesUpdated on this instance.
 */
public class SPDetailsActivity extends AppCompatActivity implements BillingClientStateListener, PurchasesUpdatedListener {

    ActivitySpdetailsBinding binding;
    Activity activity;
    /**
     * Request code sent with the add-sticker-pack intent; onActivityResult acts only on results
     * that carry this value.
     */
    private final int addToWaRequestCode = 200;
    /**
     * Null until fetchStickerPack gets a successful response; the download, delete and add actions
     * all read it, so they depend on that fetch having finished.
     */
    private StickerPack pack;
    private PackExistsTask existsTask;
    /**
     * Set when the zip download completes and cleared when extraction ends; onDownloadCancelled
     * reads it so it does not cancel a download that has already finished.
     */
    private boolean downloadDone = false;
    /**
     * When true and the existence check finds the pack on the device but not added,
     * onPackExistenceChecked opens the add flow by itself. A fresh download or the
     * IsRecentlyDownloaded extra sets it, and a successful add clears it.
     */
    private boolean packRecentlyDownloaded = false;
    /**
     * Keeps showLoadFailed from wiring the retry layout again on repeated failures;
     * onReloadClicked clears it before retrying.
     */
    private boolean loadFailed = false;
    /**
     * True once the pack zip is known to exist locally, either found by bindServerStickerPack or
     * written by DownloadPackTask.
     */
    private boolean packOnDevice = false;
    /**
     * Set by onRewardEarned; the rewarded ad's dismissal callback checks it to unlock the pack and
     * start the download.
     */
    private boolean rewardEarned = false;
    /**
     * Set when the tray image from the intent URL loads, so bindServerStickerPack does not load
     * the tray image a second time.
     */
    private boolean coverLoaded = false;
    /**
     * Blocks a second download tap while one is being set up or is running; every end path (error,
     * completion, cancel, premium dialog, no network) clears it again.
     */
    private boolean downloadBusy = false;
    /**
     * Id returned by PRDownloader.download, kept so onDownloadCancelled can cancel that exact
     * download.
     */
    private int downloadId = 0;
    private int packId = 0;
    /**
     * True when the screen was opened without a PID extra; the pack id then comes from the data
     * extra, and leaving the screen opens EntryActivity instead of just finishing.
     */
    boolean fromDeepLink = false;

    /**
     * Google interstitial shown when leaving the screen; non-null only after loadInterstitialAd's
     * load callback stores it.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd detailInterstitial;
    /**
     * Google interstitial shown after the add-sticker-pack intent returns; loaded fresh by each
     * add attempt.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd addToWaInterstitial;



    private InterstitialAd fbDetailInterstitial;
    private InterstitialAd fbAddToWaInterstitial;
    /**
     * Rewarded ad offered to unlock a premium pack; loadRewardAd stores it on success and clears
     * it on failure, and its presence also decides whether onPause and onResume toggle adPaused.
     */
    private RewardedAd rewardAd;
    AdView bannerAd;
    private NativeAd fbNativeAd;
    private NativeAdView googleNativeAdView;
    private com.google.android.gms.ads.nativead.NativeAd googleNativeAd;

    private FirebaseRemoteConfig remoteConfig;
    private Timer adTimer;
    /**
     * True from the moment the timer asks for an exit interstitial until one is shown, so the
     * timer starts at most one load per shown ad.
     */
    private boolean adLoadRequested = false;
    /**
     * Read from remote config; while false the timer tick never loads the exit interstitial.
     */
    private boolean adsEnabled = false;
    /**
     * While true, the timer does not load and the exit path does not show the detail interstitial;
     * it only changes while a rewarded ad is loaded.
     */
    private boolean adPaused = false;
    /**
     * Minimum gap between interstitials in milliseconds, parsed from remote config; it stays zero
     * until a config fetch succeeds.
     */
    private long adIntervalMs = 0;
    /**
     * Product details stored by onSkuDetailsResponse and passed to the billing flow; null until
     * the details query returns.
     */
    SkuDetails removeAdsSku, premiumSku;
    /**
     * Localized price strings appended to the purchase button labels; they stay empty until the
     * details query returns, so a dialog opened earlier shows the label without a price.
     */
    String premiumPrice = "", removeAdsPrice = "";
    /**
     * Product ids sent in the details query; queryProducts appends both ids each time it runs.
     */
    ArrayList<String> productIds = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Set by onAdsInitialized so loadInterstitialAd stops calling MobileAds.initialize once the
     * SDK has reported it is ready.
     */
    private boolean adsInitialized = false;
    /**
     * Shared callback attached to every loaded rewarded ad; built in onCreate and reads pack and
     * rewardEarned only when the ad is dismissed.
     */
    private FullScreenContentCallback rewardListener;
    /**
     * Handler on the main looper, created in onCreate; the timer thread posts through it so ad
     * loading and field updates run on the main thread.
     */
    private Handler handler;
    /**
     * Scheduled every 500 ms by onRemoteConfigFetched. The handler exists from onCreate on and the
     * timer only starts after the config fetch, so a tick always finds it set.
     */
    private TimerTask adTimerTask = new TimerTask() {

        @Override
        public void run() {
            // run executes on the Timer's own thread, so the actual check is posted to the main
            // thread.
            handler.post(this::checkInterstitialTime);
        }

        private void checkInterstitialTime() {
            // check that enough time has passed to load the ad
            if (adsEnabled) {
                // Milliseconds since the last interstitial was shown, using the time stored in
                // AppPrefs by the show paths.
                long diff = System.currentTimeMillis() - AppPrefs.getLastAdTime(activity);
                // The load starts 9500 ms before the interval ends so the ad can be ready when it
                // is due: with adIntervalMs 60000 and the last ad 51000 ms ago, 51000 exceeds
                // 50500 and a load begins.
                if (diff > (adIntervalMs - 9500) && !adLoadRequested) {
                    if (!adPaused) {
                        // Set before the load so the next 500 ms tick does not start a second one;
                        // showExitAdThenFinish clears it once the ad is shown.
                        adLoadRequested = true;
                        loadInterstitialAd();
                    }
                }
            }
        }
    };
    /**
     * Native ad bound into the layout's template view by onTemplateAdLoaded.
     */
    private com.google.android.gms.ads.nativead.NativeAd googleNativeAdTemplate;


    @Override
    public void onBackPressed() {
        showExitAdThenFinish();
    }

    /**
     * Asks PackFiles on a background thread whether the pack identifier is whitelisted, the test
     * this screen uses for "already added", then reports the answer to the activity on the UI
     * thread. The activity is held weakly, and both steps do nothing useful once it has been
     * collected.
     */
    static class PackExistsTask extends AsyncTask<StickerPack, Void, Boolean> {
        private final WeakReference<SPDetailsActivity> activityRef;

        PackExistsTask(SPDetailsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param sp The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected final Boolean doInBackground(StickerPack... sp) {
            // Only the first argument is used; every caller passes the current pack.
            StickerPack pack = sp[0];
            SPDetailsActivity context = activityRef.get();
            // A collected activity yields false here, and onPostExecute then finds it gone as well
            // and returns without touching views.
            if (context == null)
                return false;
            return PackFiles.isPackWhitelisted(context, pack.getIdentifier());

        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aBoolean The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            SPDetailsActivity context = activityRef.get();
            if (context == null)
                return;
            // Runs on the UI thread, so onPackExistenceChecked can change view visibility
            // directly.
            context.onPackExistenceChecked(aBoolean);
        }

    }

    /**
     * Picks buttons from the existence result. Added hides add and download and shows the added
     * label; otherwise the add button shows when the zip is on the device and the download button
     * when it is not. A pack just downloaded but not yet added starts the add flow right away.
     */
    private void onPackExistenceChecked(Boolean existenceStatus) {
        // pack already added to WhatsApp
        if (existenceStatus) {
            binding.addToWhatsAppButton.setVisibility(View.GONE);
            binding.downloadButton.setVisibility(View.GONE);
            binding.addedLayout.setVisibility(View.VISIBLE);

        } else {
            if (packOnDevice) {
                binding.addToWhatsAppButton.setVisibility(View.VISIBLE);
                if (packRecentlyDownloaded)
                    addStickerPackToWhatsApp(pack.getTitle());
            } else {
                binding.downloadButton.setVisibility(View.VISIBLE);
            }
            binding.addedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inner task that unpacks the downloaded zip into the files directory, names the pack's
     * stickers after the extracted .webp entries, then records the pack locally and refreshes the
     * UI. It reads and writes the activity's fields directly and is started only from the download
     * completion callback.
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadPackTask extends AsyncTask<StickerPack, Long, StickerPack> {
        @Override
        protected StickerPack doInBackground(StickerPack... sp) {
            StickerPack pack = sp[0];
            // PRDownloader saved the archive in the files directory as the pack identifier plus
            // .zip, so the same path is rebuilt here.
            String zipPath = activity.getFilesDir().getAbsolutePath() + File.separator + pack.getIdentifier() + ".zip";
            File zipFile = new File(zipPath);

            // Counts the .webp entries seen so far and indexes the pack's sticker list in archive
            // order.
            int i = 0;

            ZipInputStream stickersZip = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(zipFile);

                stickersZip = new ZipInputStream(fileInputStream);
                ZipEntry e;
                while ((e = stickersZip.getNextEntry()) != null) {

                    // Every entry is written under the files directory by its entry name; the
                    // check below compares canonical paths so names that resolve elsewhere are
                    // left out.
                    String entryPath = activity.getFilesDir().getAbsolutePath() + File.separator + e.getName();
                    // skip entries that would be written outside the files directory
                    if (!new File(entryPath).getCanonicalPath()
                            .startsWith(activity.getFilesDir().getCanonicalPath() + File.separator)) {
                        // Closing the entry skips its data, so the next getNextEntry call moves on
                        // to the following entry.
                        stickersZip.closeEntry();
                        continue;
                    }

                    FileOutputStream fileOutputStream = new FileOutputStream(entryPath);
                    BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                    byte[] bytesIn = new byte[1024];
                    int read = 0;
                    try {
                        // Copies the entry in 1024-byte chunks; read returns -1 at the end of the
                        // current entry, not of the whole archive.
                        while ((read = stickersZip.read(bytesIn)) != -1) {
                            bos.write(bytesIn, 0, read);
                        }
                    } finally {
                        bos.close();
                    }

                    // Only .webp entries name stickers: the first .webp entry becomes sticker 0,
                    // the next sticker 1, and so on, while other files such as the tray image are
                    // extracted without being counted. More .webp entries than listed stickers
                    // throw here, which ends in the catch and a null result.
                    if (e.getName().endsWith(".webp")) {
                        pack.getStickers().get(i).setName(e.getName());
                        i++;
                    }

                    bos.close();
                    stickersZip.closeEntry();
                    fileOutputStream.close();
                }
                stickersZip.close();
                return pack;
            } catch (Exception e) {
                // Any failure ends the whole extraction and the method returns null; files already
                // written stay in place.
                downloadDone = false;
                Log.e("GetStickerPack>>>", Log.getStackTraceString(e));
            } finally {
                // Runs on both exits so the archive stream is closed even when an exception
                // skipped the close inside the try.
                if (stickersZip != null) {
                    try {
                        stickersZip.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // Extraction failed: no pack to save.
            return null;
        }

        @Override
        protected void onPostExecute(StickerPack extractedPack) {
            super.onPostExecute(extractedPack);
            // Cleared before the null check so a failed extraction also leaves downloadDone false.
            downloadDone = false;
            // A pack whose files could not be extracted is not saved and can be downloaded again.
            if (extractedPack == null) {
                Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Lets the existence check started below open the add flow directly for this freshly
            // extracted pack.
            packRecentlyDownloaded = true;
            binding.addToWhatsAppButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.downloadButton.setVisibility(View.GONE);

            // save downloaded pack to the local pack list
            ArrayList<StickerPack> localPacks = DataArchiver.readStickerPacks(activity);
            // readStickerPacks can return null when nothing is stored; an empty list stands in so
            // the new pack can still be written.
            if (localPacks == null)
                localPacks = new ArrayList<>();
            boolean packExist = false;
            // Identifiers are compared case-insensitively, so a pack that is already stored is not
            // added a second time.
            for (int i = 0; i < localPacks.size(); i++) {
                if (localPacks.get(i).getIdentifier().equalsIgnoreCase(extractedPack.getIdentifier())) {
                    packExist = true;
                    break;
                }
            }

            // The server download count is reported on every successful extraction, including when
            // the pack was already in the local list.
            reportDownload(extractedPack.getIdentifier());
            // Only a new pack is written to storage and added to StickerBook; re-downloading a
            // stored pack keeps the stored entry as it was.
            if (!packExist) {
                localPacks.add(extractedPack);
                DataArchiver.writeStickerPacks(localPacks, activity);
                StickerBook.addStickerPack(extractedPack);
            }


            // pack files are now on the device
            ((SPDetailsActivity) activity).packOnDevice = true;

            // trigger a pack existence check
            existsTask = new PackExistsTask((SPDetailsActivity) activity);
            // Runs after packOnDevice is set, so a not-added result shows the add button and, with
            // packRecentlyDownloaded true, starts the add flow.
            existsTask.execute(pack);

            // broadcast that the pack was downloaded
            Intent intent = new Intent("com.lorrilio.whatsappstickers.BR_DOWNLOADED");
            // The same action and extra are sent after a delete, so any receiver for this action
            // refreshes its pack list in both cases.
            intent.putExtra("Downloaded", true);
            sendBroadcast(intent);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Removes the zip, tray image and each sticker file of the pack, then drops the pack from
     * StickerBook and from the stored pack list, reporting the outcome through succeeded.
     */
    @SuppressLint("StaticFieldLeak")
    class DeletePackTask extends AsyncTask<StickerPack, Long, StickerPack> {
        boolean succeeded = false;

        @Override
        protected StickerPack doInBackground(StickerPack... sp) {
            StickerPack pack = sp[0];

            try {
                // delete pack files
                File zipFile = new File(getFilesDir().getAbsolutePath() + File.separator + pack.getIdentifier() + ".zip");
                // Tray image and sticker files are found by the file names recorded on the pack;
                // sticker names come from the server list and are replaced by DownloadPackTask
                // with the extracted entry names.
                File trayIcon = new File(getFilesDir().getAbsolutePath() + File.separator + pack.getImage());
                if (zipFile.exists())
                    zipFile.delete();
                if (trayIcon.exists())
                    trayIcon.delete();
                for (Sticker s : pack.getStickers()) {
                    File sticker = new File(getFilesDir().getAbsolutePath() + File.separator + s.getName());
                    if (sticker.exists())
                        sticker.delete();
                }
                // Set once the files are gone and before the stored list is updated, so an
                // exception while rewriting the list is only logged and the delete still reports
                // success.
                succeeded = true;
                StickerBook.removeStickerPack(pack.getIdentifier());
                // remove pack from the local pack list
                ArrayList<StickerPack> localPacks = DataArchiver.readStickerPacks(activity);
                if (localPacks == null)
                    localPacks = new ArrayList<>();
                // Stops at the first case-insensitive identifier match, removing it and rewriting
                // storage once; with no match, storage is left untouched.
                for (int i = 0; i < localPacks.size(); i++) {
                    if (localPacks.get(i).getIdentifier().equalsIgnoreCase(pack.getIdentifier())) {
                        localPacks.remove(localPacks.get(i));
                        DataArchiver.writeStickerPacks(localPacks, activity);
                        break;
                    }
                }
            } catch (Exception ex) {
                Log.e("DeletePack>>>", Log.getStackTraceString(ex));
            }

            return pack;
        }

        @Override
        protected void onPostExecute(StickerPack deletedPack) {
            super.onPostExecute(deletedPack);
            // The buttons return to the not-downloaded state only on success; on failure they stay
            // as they were and only a toast appears.
            if (succeeded) {
                packRecentlyDownloaded = true;
                Toast.makeText(activity, "StickerPack deleted successfully!", Toast.LENGTH_LONG).show();

                binding.addToWhatsAppButton.setVisibility(View.GONE);
                binding.deleteButton.setVisibility(View.GONE);
                binding.downloadButton.setVisibility(View.VISIBLE);
                binding.addedLayout.setVisibility(View.GONE);

                // broadcast that the pack list changed
                Intent intent = new Intent("com.lorrilio.whatsappstickers.BR_DOWNLOADED");
                intent.putExtra("Downloaded", true);
                sendBroadcast(intent);
            } else {
                Toast.makeText(activity, "Failed to delete!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showLoadFailed() {
        // Shows the retry layout and wires its button to onReloadClicked; loadFailed keeps later
        // failures from doing this again until a retry clears it.
        loadFailed = true;
        binding.noInternetLayout.layoutTryAgain.setVisibility(View.VISIBLE);
        binding.noInternetLayout.cvTryAgain.setOnClickListener(this::onReloadClicked);
    }

    /**
     * Opens the intro screen; CLEAR_TOP removes any activities above an existing instance of it in
     * the task.
     */
    private void openAppIntro(View view) {
        AppUtils.playSound(activity, R.raw.button_tap);
        Intent intent = new Intent(activity, AppIntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Leaves the screen, first showing the detail interstitial when ads are not removed, the
     * interval has nearly passed, ads are not paused and an ad is ready. After a shown ad the
     * method returns, and the ad's dismissal callback calls exitScreen; otherwise it exits at
     * once. The Facebook branch is taken only when remote config names it and isFacebookInstalled
     * is true.
     */
    public void showExitAdThenFinish() {
        long diff = System.currentTimeMillis() - AppPrefs.getLastAdTime(activity);
        if (!AppPrefs.isAdsRemoved(activity)) {                        // Ads have not been removed
            String adType = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY);

            // A loaded Facebook ad is required; without one the method falls through to exitScreen
            // and does not try the Google ad.
            if (adType.equalsIgnoreCase("facebook") && isFacebookInstalled()) {
                if (diff > (adIntervalMs - 9500) && !adPaused) {
                    if (fbDetailInterstitial != null && fbDetailInterstitial.isAdLoaded()) {
                        fbDetailInterstitial.show();
                        adLoadRequested = false;
                        AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                        return;
                    }
                }
            } else {     // proceed with google ad
                // Same 9500 ms early window as the timer: with a 60000 ms interval an ad is shown
                // once more than 50500 ms have passed since the last one.
                if (diff > (adIntervalMs - 9500) && !adPaused) {
                    if (detailInterstitial != null) {
                        detailInterstitial.show(SPDetailsActivity.this);
                        // Clearing the request flag lets the timer preload the next interstitial,
                        // and the stored time restarts the interval.
                        adLoadRequested = false;
                        AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                        return;
                    }
                }
            }
        }
        exitScreen();
    }

    // SHOW ADD TO WA AD
    public void showAddToWaAd() {
        // Prefers a loaded Facebook ad over the Google one; nothing shows when ads are removed or
        // neither is loaded.
        if (!AppPrefs.isAdsRemoved(activity)) {                        // Ads have not been removed
            if (fbAddToWaInterstitial != null && fbAddToWaInterstitial.isAdLoaded()) {
                fbAddToWaInterstitial.show();
            } else {
                if (addToWaInterstitial != null)
                    addToWaInterstitial.show(SPDetailsActivity.this);
            }
        }
    }

    // EXIT SCREEN
    private void exitScreen() {
        // When opened by deep link, leaving opens EntryActivity with CLEAR_TOP instead of
        // finishing this activity.
        if (fromDeepLink) {
            Intent intent = new Intent(activity, EntryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            activity.finish();
        }
    }

    // ON BACK CLICKED
    private void onBackClicked(View v) {
        // The toolbar back button takes the same exit-ad path as the system back key.
        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }

    // VOID ON DOWNLOAD CLICKED
    private void onDownloadClicked(View v) {
        // Starts the download for free packs, for users who bought premium stickers, or for packs
        // unlocked by a rewarded ad; any other premium pack gets the premium dialog instead.
        AppUtils.playSound(activity, R.raw.button_tap);

        // disable double tap click
        if (!downloadBusy) {
            // Set before the network check so a fast second tap is ignored; the offline branch
            // here and showPremiumDialog clear it again.
            downloadBusy = true;
            if (NetworkUtils.isNetworkAvailable(activity)) {
                // Unlocks are stored per numeric pack id, so this test parses the identifier; it
                // is reached only for a premium pack the user has not bought.
                if ((pack.getPremium() == 0) || (AppPrefs.isPremiumStickersPurchased(activity))
                        || (AppPrefs.isPackUnlocked(activity, Integer.parseInt(pack.getIdentifier())))) {
                    startDownload();
                } else {
                    showPremiumDialog();
                }
            } else {
                downloadBusy = false;
                Toast.makeText(activity, "No internet connection!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showPremiumDialog() {
        // Offers two routes to a premium pack: the rewarded ad, which unlocks and downloads
        // through rewardListener, or the premium purchase. downloadBusy is cleared first because
        // no download starts here.
        downloadBusy = false;
        Dialog dialog;
        DialogInAppPremiumImagesBinding premiumImagesBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_in_app_premium_images, null, false);
        dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
        dialog.setContentView(premiumImagesBinding.getRoot());
        dialog.setCancelable(true);
        dialog.show();

        premiumImagesBinding.outsideView.setOnClickListener(v -> dismissDialogStatic(dialog, v));
        // Setting even a null click listener makes the content clickable, so taps on the card are
        // consumed and do not reach outsideView behind it.
        premiumImagesBinding.contentLayout.setOnClickListener(null);
        premiumImagesBinding.secondaryLayout.setVisibility(View.VISIBLE);
        premiumImagesBinding.primaryLayout.setVisibility(View.GONE);
        // premiumPrice stays empty until the details query returns, so an early dialog shows the
        // label without a price.
        premiumImagesBinding.purchaseButton.setText("Premium Upgrade " + premiumPrice);
        premiumImagesBinding.closeButton.setOnClickListener(v -> onPremiumCloseClicked(dialog, v));
        premiumImagesBinding.watchVideoButton.setOnClickListener(v -> onWatchVideoClicked(dialog, v));
        premiumImagesBinding.purchaseButton.setOnClickListener(v -> onAcceptPremiumClicked(dialog, v));
    }

    @SuppressLint("SetTextI18n")
    private void showRemoveAdsDialog() {
        Dialog dialog;
        DialogInAppRemoveAdsBinding removeAdsBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_in_app_remove_ads, null, false);
        dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
        dialog.setContentView(removeAdsBinding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        removeAdsBinding.outsideView.setOnClickListener(v -> dismissRemoveAdsDialog(dialog, v));
        // Makes the content clickable so taps on it do not fall through to outsideView and close
        // the dialog.
        removeAdsBinding.contentLayout.setOnClickListener(null);
        removeAdsBinding.purchaseButton.setText("Premium Upgrade " + removeAdsPrice);
        removeAdsBinding.closeButton.setOnClickListener(v -> onRemoveAdsCancelClicked(dialog, v));
        removeAdsBinding.cancelButton.setOnClickListener(v -> onRemoveAdsLaterClicked(dialog, v));
        removeAdsBinding.purchaseButton.setOnClickListener(v -> onBuyRemoveAdsClicked(dialog, v));
    }

    /**
     * Launches the store purchase flow for the premium product; the outcome arrives later in
     * onPurchasesUpdated, and exceptions from building or launching are only printed.
     */
    private void buyPremium() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(premiumSku).build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as buyPremium but for the remove-ads product; the outcome also arrives in
     * onPurchasesUpdated.
     */
    private void buyRemoveAds() {
        try {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(removeAdsSku).build();
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onCloseDialogClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Dismisses first so the dialog is gone while DeletePackTask removes the files on a background
     * thread.
     */
    private void onDeleteConfirmed(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        new DeletePackTask().execute(pack);
    }

    /**
     * Asks for delete confirmation; the title uses the remove wording when the pack reports itself
     * downloaded and the delete wording otherwise.
     */
    private void showDeletePackDialog(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        DialogLayoutDeleteFileBinding deleteBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.dialog_layout_delete_file, null, false);
        Dialog dialog = new Dialog(activity, R.style.UploadDialog);
        dialog.setContentView(deleteBinding.getRoot());
        dialog.setCancelable(true);
        dialog.show();

        if (pack != null && pack.isDownloaded())
            deleteBinding.tvTitle.setText(getResources().getString(R.string.remove_sp));
        else
            deleteBinding.tvTitle.setText(getResources().getString(R.string.delete_sp));

        deleteBinding.layoutCloseDialog.setOnClickListener(v1 -> dismissDialog(dialog, v1));
        // Makes the dialog body clickable so taps on it do not reach layoutCloseDialog and close
        // the dialog.
        deleteBinding.layoutMain.setOnClickListener(null);
        deleteBinding.cvNo.setOnClickListener(v1 -> onCloseDialogClicked(dialog, v1));
        deleteBinding.cvYes.setOnClickListener(v1 -> onDeleteConfirmed(dialog, v1));
    }

    private void onAddToWhatsAppClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        addStickerPackToWhatsApp(pack.getTitle());
    }

    /**
     * Sends the enable-sticker-pack intent with the pack id, the content provider authority and
     * the display name, and waits for a result under addToWaRequestCode. The add-flow interstitial
     * is loaded first so it can be ready when the result returns. If no app handles the action, a
     * toast explains the failure.
     */
    private void addStickerPackToWhatsApp(String packName) {
        Intent intent = new Intent();
        intent.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", pack.getIdentifier());
        intent.putExtra("sticker_pack_authority", "stickersforwhatsapp.wastickerapps.stickercontentprovider");
        intent.putExtra("sticker_pack_name", packName);
        try {
            loadAddToWaInterstitial();
            startActivityForResult(intent, addToWaRequestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add-sticker-pack request is handled here; any other request code is passed to
        // super and otherwise ignored.
        if (requestCode == addToWaRequestCode) {
            // On success packRecentlyDownloaded is cleared, the add is recorded in AppPrefs, and
            // the existence check runs again to swap the buttons for the added label.
            if (resultCode == Activity.RESULT_OK) { // sticker pack added
                // Cleared before the check so that a check still reporting not added does not open
                // the add flow again.
                packRecentlyDownloaded = false;
                AppPrefs.setPackAddedToWhatsApp(activity, true);
                existsTask = new PackExistsTask(this);
                existsTask.execute(pack);
            }
            // A cancel with a validation_error extra is logged and shown as a toast; a plain
            // cancel does nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    final String validationError = data.getStringExtra("validation_error");
                    if (validationError != null) {
                        Log.e("AddToWA>>>", validationError);
                        Toast.makeText(activity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Runs for every result code, so the add-flow ad can follow success, failure and
            // cancel alike when the config value is true.
            if (remoteConfig != null && remoteConfig.getString("show_add_to_wa_ws").equalsIgnoreCase("true")) {
                showAddToWaAd();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets window colours, reads the launch extras, shows the intent's name, category and tray
        // image at once, then fetches the pack, wires the buttons, starts the remote-config fetch
        // and billing connection, and builds the rewarded-ad callback.
        super.onCreate(savedInstanceState);
        // On KitKat the status bar is made translucent and a view as tall as the status bar,
        // carrying the toolbar gradient, is added to the decor view to colour it; from Lollipop on
        // the bar is drawn transparent over a gradient window background.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // getStatusBarHeight returns 0 when the platform dimension is missing, which leaves
            // the tint view zero pixels tall.
            int statusHeight = getStatusBarHeight(this);
            // Create custom View to add a drawable to it and color status bar
            View statusBarTintView = new View(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            statusBarTintView.setLayoutParams(layoutParams);
            statusBarTintView.getLayoutParams().height = statusHeight;

            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(statusBarTintView);
            statusBarTintView.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
            window.setBackgroundDrawable(background);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_spdetails);
        // Must be set before anything below runs, since the callbacks, tasks and timer all read
        // activity rather than this.
        activity = this;
        // Created on the main thread, so Looper.myLooper() is the main looper and posted work runs
        // there.
        handler = new Handler(Looper.myLooper());

        // On KitKat the layout's status bar spacer is sized to the status bar height so content
        // starts below the translucent bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(lp);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }

        // These extras let the header show before the network fetch returns; bindServerStickerPack
        // later overwrites name, category and possibly the tray image with server values.
        String trayUrl = getIntent().getStringExtra("TrayUrl");
        String packName = getIntent().getStringExtra("PackName");
        String catName = getIntent().getStringExtra("CatName");
        packId = getIntent().getIntExtra("PID", 0);
        Bundle extras = getIntent().getExtras();

        // A missing or zero PID marks a deep-link launch. The id is then parsed from the string
        // extra data, which must be present and numeric, since requireNonNull and parseInt throw
        // otherwise; with no extras at all, packId stays 0 and the fetch asks for id 0.
        if (packId == 0) {  // pack was launched as deep link
            fromDeepLink = true;
            if (extras != null) {
                packId = Integer.parseInt(Objects.requireNonNull(extras.getString("data")));
            }
        }

        binding.packNameText.setText(packName);
        binding.categoryText.setText(catName);

        // Memory and disk caches are skipped so the tray image is always read from the URL; the
        // listener only records success and returns false so Glide still sets the image.
        Glide.with(activity)
                .load(trayUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        coverLoaded = true;
                        return false;
                    }
                })
                .into(binding.trayImage);

        // A caller can mark the pack as just downloaded, so the add flow opens by itself once the
        // existence check reports it on the device but not added.
        if (getIntent().getBooleanExtra("IsRecentlyDownloaded", false))
            packRecentlyDownloaded = true;

        // The fetch is asynchronous; its callback binds the pack and decides the buttons.
        fetchStickerPack(packId);

        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.infoButton.setOnClickListener(this::openAppIntro);
        binding.downloadButton.setOnClickListener(this::onDownloadClicked);
        binding.deleteButton.setOnClickListener(this::showDeletePackDialog);
        binding.addToWhatsAppButton.setOnClickListener(this::onAddToWhatsAppClicked);

        // Default settings with in-app defaults from the XML resource, so getString returns those
        // defaults until a fetch has been activated.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        fetchRemoteConfig();

        // initialize playstore billing
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this).enablePendingPurchases().build();
        // Connects asynchronously; onBillingSetupFinished then queries product details and owned
        // purchases.
        billingClient.startConnection(this);

        // Attached to every rewarded ad by loadRewardAd. On dismissal an earned reward unlocks the
        // pack in AppPrefs by numeric id and starts the download; without a reward a new rewarded
        // ad is loaded for the next try.
        rewardListener = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                if (rewardEarned) {       // user was rewarded
                    AppPrefs.unlockPack(activity, Integer.parseInt(pack.getIdentifier()));
                    startDownload();
                } else {
                    loadRewardAd();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
            }
        };
    }

    private void fetchRemoteConfig() {
        // Fetches with a 3600-second cache expiration, so a value fetched in the last hour is
        // reused; the listener is tied to this activity and removed when the activity stops.
        remoteConfig.fetch(3600L).addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    private void onRemoteConfigFetched(Task<Void> task) {
        // Only a successful fetch activates values and starts ads, so after a failed fetch this
        // screen runs without banner, native ad or timer; with ads removed none of them start
        // either.
        if (task.isSuccessful()) {
            remoteConfig.activate();
            if (!AppPrefs.isAdsRemoved(activity)) {
                // Written to a shared AppUtils flag that loadBannerAd, loadInterstitialAd and
                // loadAddToWaInterstitial read to choose the ad network.
                AppUtils.fbInterstitialEnabled = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook");
                adsEnabled = remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true");
                // The interval value must be a whole number of milliseconds for Long.parseLong to
                // accept it.
                adIntervalMs = Long.parseLong(remoteConfig.getString(AppUtils.AD_INTERVAL_KEY));
                // The banner fallback chain starts here; next the timer ticks every 500 ms after a
                // 500 ms delay, and then the native ad for the download dialog is preloaded.
                loadBannerAd();
                (adTimer = new Timer("SPDetailActivity")).schedule(adTimerTask, 500L, 500L);
                loadNativeAd();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so no further ticks post to the handler, the billing connection
        // is ended, and both banners are destroyed; the layout's Google banner is destroyed even
        // if it never loaded.
        super.onDestroy();
        if (adTimer != null) adTimer.cancel();
        // The store connection and the banners end with the screen.
        billingClient.endConnection();
        binding.bannerAdView.destroy();
        if (bannerAd != null) bannerAd.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // adPaused changes only while a rewarded ad is loaded; otherwise pausing leaves timed
        // interstitials free to load and show.
        if (rewardAd != null)
            adPaused = true;
        binding.bannerAdView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the pause flag is lifted only while a rewarded ad is loaded, and the
        // Google banner resumes either way.
        if (rewardAd != null)
            adPaused = false;
        binding.bannerAdView.resume();
    }

    /**
     * Shows a non-cancelable progress dialog with the preloaded native ad, downloads the zip into
     * the files directory under the pack identifier, and on completion hands the pack to
     * DownloadPackTask. An error only closes the dialog and frees the download button, and every
     * dismissal preloads the next native ad.
     */
    private void startDownload() {
        Dialog dialog;
        DialogLayoutDownloadFileBinding downloadFileBinding = DataBindingUtil.inflate(
                LayoutInflater.from(activity), R.layout.dialog_layout_download_file, null, false);
        dialog = new Dialog(activity, R.style.UploadDialog);
        dialog.setContentView(downloadFileBinding.getRoot());
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDismissListener(this::onDownloadDialogDismissed);

        if (!AppPrefs.isAdsRemoved(activity)) {
            // Only a Facebook native ad object created earlier by loadNativeAd is drawn into the
            // dialog.
            if (AppUtils.fbNativeEnabled && isFacebookInstalled()) {
                if (fbNativeAd != null)
                    populateFacebookNativeAdView(fbNativeAd, downloadFileBinding);
            } else {
                if (googleNativeAdView != null) {
                    // A view can have only one parent, so the native ad view is detached from the
                    // previous download dialog before joining this one.
                    if (googleNativeAdView.getParent() != null)
                        ((ViewGroup) googleNativeAdView.getParent()).removeView(googleNativeAdView);
                    downloadFileBinding.googleAdContainer.addView(googleNativeAdView);
                }
            }
        } else {
            // With ads removed the ad area is hidden so the dialog shows only the name and
            // progress.
            downloadFileBinding.adLayout.setVisibility(View.GONE);
        }

        downloadFileBinding.packNameText.setText(pack.getTitle());
        // The returned id is kept for onDownloadCancelled; the file name matches the path
        // DownloadPackTask and bindServerStickerPack look for.
        downloadId = PRDownloader.download(pack.getZipUrl(), activity.getFilesDir().getAbsolutePath(), pack.getIdentifier() + ".zip")
                .build()
                .setOnProgressListener(progress -> updateDownloadProgress(downloadFileBinding, progress))
                .start(new OnDownloadListener() {
                    @Override
                    public void onError(com.downloader.Error error) {
                        downloadBusy = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onDownloadComplete() {
                        Toast.makeText(activity, "Downloaded successfully!", Toast.LENGTH_SHORT).show();
                        // Marks the download finished before extraction starts; DownloadPackTask
                        // clears the flag again when it ends.
                        downloadDone = true;
                        dialog.dismiss();
                        new DownloadPackTask().execute(pack);
                        downloadBusy = false;
                    }
                });

        downloadFileBinding.cancelButton.setOnClickListener(v -> onDownloadCancelled(dialog, v));
    }

    /**
     * Cancels the running download unless it already completed, then frees the download button and
     * confirms with a toast.
     */
    private void onDownloadCancelled(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        downloadBusy = false;
        if (!downloadDone)
            PRDownloader.cancel(downloadId);
        Toast.makeText(activity, "Download cancelled!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Every dismissal, whether from error, completion or cancel, loads a new native ad so the next
     * download dialog has a fresh one.
     */
    private void onDownloadDialogDismissed(DialogInterface dialog) {
        if (!AppPrefs.isAdsRemoved(activity))
            loadNativeAd();
    }

    /**
     * Shows the purchase result message; the dialog is not shown once the activity is finishing,
     * and any failure while building it is only printed.
     */
    private void showPurchaseSuccessDialog(String dialogContent) {
        try {
            DialogSuccessInAppBinding successDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.dialog_success_in_app, null, false);
            Dialog dialog = new Dialog(activity, R.style.MY_DIALOG_Feedback);
            dialog.setContentView(successDialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            successDialogBinding.messageText.setText(dialogContent);

            // Showing a dialog on a finishing activity can fail, so it is shown only while the
            // activity is still active.
            if (!isFinishing())
                dialog.show();
            successDialogBinding.okButton.setOnClickListener(v -> dismissSuccessDialog(dialog, v));
            successDialogBinding.titleText.setOnClickListener(null);
            successDialogBinding.closeButton.setOnClickListener(v -> onSuccessDialogClosed(dialog, v));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissSuccessDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onSuccessDialogClosed(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Turns byte counts into a percentage: 512000 of 2048000 bytes gives 25. A total of 0 shows 0
     * instead of dividing by zero, and multiplying before dividing keeps the integer result from
     * truncating to 0.
     */
    private static void updateDownloadProgress(DialogLayoutDownloadFileBinding downloadFileBinding, Progress progress) {
        long progressPercent = progress.totalBytes > 0 ? progress.currentBytes * 100 / progress.totalBytes : 0;
        // Animated progress updates need API 24 (N); older versions set the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            downloadFileBinding.downloadProgress.setProgress((int) progressPercent, true);
        else
            downloadFileBinding.downloadProgress.setProgress((int) progressPercent);
        Log.e("DownloadProg>>>", "" + progressPercent);
    }

    /**
     * Starts the store purchase only when online; offline taps just close the offer with a toast.
     */
    private void onAcceptPremiumClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(activity))
            buyPremium();
        else
            Toast.makeText(activity, "No internet connection!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the loaded rewarded ad with onRewardEarned as its reward handler, and rewardListener
     * acts when it closes; without a loaded ad, a new one is requested and the user is asked to
     * try later.
     */
    private void onWatchVideoClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();

        if (rewardAd != null) {
            rewardAd.show(SPDetailsActivity.this, this::onRewardEarned);
        } else {
            loadRewardAd();
            Toast.makeText(activity, "Sorry, video ad is not available. Try again later!",
                    Toast.LENGTH_LONG).show();

        }

    }

    private void onPremiumCloseClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    // REWARD ADS CALLBACKS

    private void onRewardEarned(RewardItem rewardItem) {
        Log.i("RewardAd>>>", "User rewarded by " + rewardItem.getType());
        // user rewarded
        rewardEarned = true;
    }

    /**
     * Requests a rewarded ad for the download unit; success stores it and attaches rewardListener,
     * failure clears rewardAd so the next watch tap requests another one.
     */
    private void loadRewardAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, activity.getResources().getString(R.string.reward_ad_id_download), adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        rewardAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        super.onAdLoaded(ad);
                        rewardAd = ad;
                        rewardAd.setFullScreenContentCallback(rewardListener);
                    }
                });
    }



    private static void dismissDialogStatic(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissRemoveAdsDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onRemoveAdsCancelClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    private void onRemoveAdsLaterClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
    }

    /**
     * Dismisses the offer before launching the store flow, whose result arrives in
     * onPurchasesUpdated.
     */
    private void onBuyRemoveAdsClicked(Dialog dialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        dialog.dismiss();
        buyRemoveAds();
    }

    // ADS

    private void loadFacebookNativeBanner() {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this,
                getResources().getString(R.string.fb_EntryActivity_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks for any other ad object are ignored; only this request's ad is drawn.
                if (nativeBannerAd != ad)
                    return;
                binding.fbNativeBannerContainer.setVisibility(View.VISIBLE);
                populateFacebookNativeBanner(nativeBannerAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Last fallback of the banner chain: it ends here instead of starting over.
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        };
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    @SuppressLint("InflateParams")
    private void loadNativeAd() {
        if (isFacebookInstalled() && AppUtils.fbNativeEnabled) {
            fbNativeAd = new NativeAd(activity, activity.getResources().getString(R.string.fb_download_sp_native));
            NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder = fbNativeAd.buildLoadAdConfig();
            loadConfigBuilder.withAdListener(new NativeAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("NAtiveAd>>>", adError.getErrorMessage());
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            fbNativeAd.loadAd(loadConfigBuilder.build());
        } else {
            // Inflated with no parent; startDownload attaches it to the dialog's Google ad
            // container.
            googleNativeAdView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.layout_native_google, null);
            MobileAds.initialize(activity, SPDetailsActivity::onNativeAdsInitialized);
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity,
                    activity.getString(R.string.gl_download_sp_native));
            adLoaderBuilder.forNativeAd(this::onGoogleNativeAdLoaded);
            // Video in the native ad starts with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            adLoaderBuilder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            adLoaderBuilder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {

                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Fills whatever view googleNativeAdView holds when the ad arrives; startDownload later moves
     * that view into the dialog.
     */
    private void onGoogleNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        // Show the ad.
        this.googleNativeAd = nativeAd;
        populateGoogleNativeAdView(googleNativeAdView);
    }

    /**
     * Binds the loaded ad into the template view with default styles.
     */
    private void onTemplateAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        this.googleNativeAdTemplate = nativeAd;
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        binding.templateView.setStyles(styles);
        binding.templateView.setNativeAd(this.googleNativeAdTemplate);
    }

    private void loadTemplateNativeAd() {
        // Second step of the banner chain after a failed Google banner: screens taller than 1280
        // pixels get the large media template, others the smaller one, and a failed load falls
        // back to the Facebook native banner.
        if (getScreenHeight() > 1280)
            binding.templateView.setTemplateType(R.layout.gnt_template_view_100_media);
        else
            binding.templateView.setTemplateType(R.layout.gnt_template_view_70);
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(activity,
                activity.getString(R.string.gl_EntryActivity_native_banner));
        adLoaderBuilder.forNativeAd(this::onTemplateAdLoaded);
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                binding.templateView.setVisibility(View.GONE);
                binding.templateViewSpace.setVisibility(View.GONE);
                loadFacebookNativeBanner();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                binding.templateView.setVisibility(View.VISIBLE);
                binding.templateViewSpace.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts the bottom ad. With the Facebook interstitial flag on and isFacebookInstalled true, a
     * Facebook banner is added to banner_container, which shows when it loads; otherwise the
     * layout's Google banner loads and on failure hides itself and tries the template native ad.
     */
    private void loadBannerAd() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            bannerAd = new AdView(activity, getResources().getString(R.string.fb_sp_detail_banner),
                    AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(bannerAd);
            AdView.AdViewLoadConfigBuilder loadConfigBuilder = bannerAd.buildLoadAdConfig();
            loadConfigBuilder.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            });
            bannerAd.loadAd(loadConfigBuilder.build());
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.bannerAdView.loadAd(adRequest);
            binding.bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    binding.bannerAdView.setVisibility(View.GONE);
                    loadTemplateNativeAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    binding.bannerAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Loads the interstitial shown after the add flow returns, choosing the network the same way
     * as the banner. Closing it shows the remove-ads offer when AppPrefs reports it due and the
     * activity is still active, then stores today's day of month as the reminder day.
     */
    private void loadAddToWaInterstitial() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            try {
                fbAddToWaInterstitial = new InterstitialAd(activity,
                        getResources().getString(R.string.fb_add_to_wa_inter));
                InterstitialAd.InterstitialAdLoadConfigBuilder loadConfigBuilder = fbAddToWaInterstitial.buildLoadAdConfig();
                loadConfigBuilder.withAdListener(new AbstractAdListener() {
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        super.onInterstitialDismissed(ad);
                        if (AppPrefs.isRemoveAdsDialogDue(activity) && !activity.isFinishing())
                            showRemoveAdsDialog();
                        // Stored on every dismissal, whether or not the offer was shown.
                        AppPrefs.setRemoveAdsDialogDay(activity, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                    }
                });
                fbAddToWaInterstitial.loadAd(loadConfigBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Mobile Ads is initialized without waiting for its callback; the load request follows
            // at once.
            MobileAds.initialize(this, SPDetailsActivity::onAddToWaAdsInitialized);
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_add_wa_inter), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    addToWaInterstitial = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            if (AppPrefs.isRemoveAdsDialogDue(activity) && !activity.isFinishing())
                                showRemoveAdsDialog();
                            AppPrefs.setRemoveAdsDialogDay(activity, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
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
     * Loads the exit interstitial when the timer asks for it. Both networks' dismissal callbacks
     * call exitScreen, so the screen closes when the user closes the ad shown by
     * showExitAdThenFinish.
     */
    private void loadInterstitialAd() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            fbDetailInterstitial = new InterstitialAd(activity,
                    getResources().getString(R.string.fb_sp_detail_inter));
            // The timer already posts this call to the main thread, so runOnUiThread runs the load
            // immediately.
            runOnUiThread(this::loadFacebookDetailInterstitial);
        } else {
            // initialize is called until onAdsInitialized reports the SDK ready; the load does not
            // wait for it.
            if (!adsInitialized)
                MobileAds.initialize(getApplicationContext(), this::onAdsInitialized);
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_sp_detail_inter), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    detailInterstitial = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            exitScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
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
     * Loads the Facebook exit interstitial created in loadInterstitialAd; closing it leaves the
     * screen.
     */
    private void loadFacebookDetailInterstitial() {
        InterstitialAd.InterstitialAdLoadConfigBuilder loadConfigBuilder = fbDetailInterstitial.buildLoadAdConfig();
        loadConfigBuilder.withAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                exitScreen();
            }
        });
        fbDetailInterstitial.loadAd(loadConfigBuilder.build());
    }

    /**
     * Inflates the large or small Facebook template by the same 1280-pixel screen height rule as
     * the Google template, adds the ad-choices view, fills the texts and call to action, and
     * registers title and button as the clickable areas.
     */
    private void populateFacebookNativeBanner(NativeBannerAd nativeBannerAd) {
        // Clears any earlier view registration of this ad before it is bound to a new view.
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        int screenHeight = getScreenHeight();
        // The container is passed only for layout params; the view is added explicitly on the next
        // line.
        LinearLayout adView = (LinearLayout) inflater.inflate(screenHeight > 1280
                ? R.layout.fb_template_view_100_media
                : R.layout.fb_template_view_70, binding.fbNativeBannerContainer, false);
        binding.fbNativeBannerContainer.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, binding.fbNativeBannerContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView titleView = adView.findViewById(R.id.native_ad_title);
        TextView bodyView = adView.findViewById(R.id.body);
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        callToAction.setText(nativeBannerAd.getAdCallToAction());
        callToAction.setAllCaps(true);
        // INVISIBLE rather than GONE keeps the button's space so the layout does not shift.
        callToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(nativeBannerAd.getAdHeadline());
        bodyView.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToAction);
        nativeBannerAd.registerViewForInteraction(adView, mediaView, clickableViews);
    }

    /**
     * Maps each asset view in the inflated layout onto the ad view, then fills each one or hides
     * it when the ad lacks that asset. Every id must exist in the layout, since requireNonNull
     * throws for a missing view. setNativeAd comes last, after all asset views are set.
     */
    private void populateGoogleNativeAdView(NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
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

        adView.setNativeAd(googleNativeAd);
    }

    /**
     * Inflates the Facebook native layout into the download dialog's container, fills advertiser
     * name, body, social context, sponsored label and call to action, and registers title and
     * button as clickable with separate media and icon views; the ad unit becomes visible only
     * after registration.
     */
    private void populateFacebookNativeAdView(NativeAd nativeAd, DialogLayoutDownloadFileBinding downloadFileBinding) {
        nativeAd.unregisterView();
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_native_ad_fb, downloadFileBinding.fbAdContainer, false);
        downloadFileBinding.fbAdContainer.addView(adView);
        LinearLayout adUnit = adView.findViewById(R.id.native_ad_unit);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, downloadFileBinding.fbAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView iconView = adView.findViewById(R.id.native_ad_icon);
        TextView titleView = adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = adView.findViewById(R.id.native_ad_media);
        TextView socialContextView = adView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(nativeAd.getAdvertiserName());
        bodyView.setText(nativeAd.getAdBodyText());
        socialContextView.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        callToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToAction);
        nativeAd.registerViewForInteraction(adView, mediaView, iconView, clickableViews);
        adUnit.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true when either of two app packages is installed; the first lookup's
     * NameNotFoundException leads to the second, and any failure there means false.
     */
    private boolean isFacebookInstalled() {
        try {
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                activity.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Height in pixels of the default display's metrics, compared with 1280 to pick ad templates.
     */
    private int getScreenHeight() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; an identifier of 0 means not
     * found and gives a height of 0.
     */
    private int getStatusBarHeight(Activity context) {
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
    }

    /**
     * Fire-and-forget request that increments the pack's server download count; it is skipped
     * offline and both callbacks ignore the outcome.
     */
    private void reportDownload(String id) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            RetrofitClient.getRetrofit().create(RetrofitInterfaces.class).incrementDownloads(id).enqueue(new Callback<Void>() {
                @Override
                public void onFailure(retrofit2.Call<Void> call, Throwable t) {

                }

                @Override
                public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {

                }
            });
        }
    }

    /**
     * Requests the pack by numeric id. A success status stores the pack and binds it; a missing
     * body, another status, a network failure or no connection all hide the progress bar and show
     * the retry layout once.
     */
    private void fetchStickerPack(int id) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            RetrofitClient.getRetrofit().create(RetrofitInterfaces.class).getStickerPack(id).enqueue(new Callback<StickerPackResponse>() {
                @Override
                public void onFailure(retrofit2.Call<StickerPackResponse> call, Throwable t) {
                    showProgress(false);
                    if (!loadFailed)
                        showLoadFailed();
                    Log.e("SPDetails>>>", Log.getStackTraceString(t));
                }

                @Override
                public void onResponse(retrofit2.Call<StickerPackResponse> call, retrofit2.Response<StickerPackResponse> response) {
                    // The status string is compared case-insensitively, so any casing of success
                    // counts.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("success")) {
                        pack = response.body().getStickerPack();
                        Log.i("SPDetails>>>", "" + new Gson().toJson(pack));
                        showProgress(false);
                        bindServerStickerPack();
                    } else {
                        showProgress(false);
                        if (!loadFailed)
                            showLoadFailed();
                    }
                }
            });
        } else {
            showProgress(false);
            if (!loadFailed)
                showLoadFailed();
        }
    }

    private void showProgress(boolean show) {
        binding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the screen from the fetched pack: preloads a rewarded ad for locked premium packs,
     * sizes and loads the preview, sets texts and tray image, rebuilds the sticker list from the
     * server's comma list, and picks buttons by whether the zip is already in the files directory.
     */
    private void bindServerStickerPack() {
        if (pack.getPremium() == 1 && !AppPrefs.isPackUnlocked(activity, Integer.parseInt(pack.getIdentifier()))
                && !AppPrefs.isPremiumStickersPurchased(activity)) {
            loadRewardAd();
        }

        // size the preview image by the pack's aspect ratio
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The preview keeps the collage's aspect ratio at full screen width: a 1080-pixel-wide
        // screen and a 600 by 900 collage give 1080 * 900 / 600 = 1620 pixels. Both sizes arrive
        // as strings and must parse as integers, and a width of 0 throws ArithmeticException.
        int previewHeight = Integer.parseInt(pack.getCollageImageHeight());
        int previewWidth = Integer.parseInt(pack.getCollageImageWidth());
        int height = displayMetrics.widthPixels * previewHeight / previewWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        binding.previewImage.setLayoutParams(params);
        loadPreviewImage();

        String categoryName = pack.getCategoryName();
        String trayUrl = pack.getTrayImageUrl();
        String packName = pack.getTitle();
        binding.packNameText.setText(packName);
        binding.categoryText.setText(categoryName);
        // The tray image loads again only when the intent URL has not already produced one and the
        // activity can still take a Glide request.
        if (!activity.isFinishing() && !activity.isDestroyed() && !coverLoaded) {
            Glide.with(activity).load(trayUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(binding.trayImage);
        }

        String stickerNames = pack.getStickerImages();
        ArrayList<Sticker> stickers = new ArrayList<>();
        // Stickers are named from the comma-separated list in order; DownloadPackTask later
        // replaces each name with the matching .webp entry name from the archive.
        for (String stickerName : stickerNames.split(",")) {
            stickers.add(new Sticker(stickerName));
        }
        pack.setStickers(stickers);

        // The premium badge is only ever shown here, never hidden again by this screen.
        if (pack.getPremium() == 1)
            binding.premiumBadge.setVisibility(View.VISIBLE);

        binding.reloadPreviewButton.setOnClickListener(this::onRetryImageClicked);

        // A zip left by an earlier download marks the pack as on the device; the existence check
        // then chooses between the add button and the added label.
        if (new File(activity.getFilesDir().getAbsolutePath() + File.separator + pack.getIdentifier() + ".zip").exists()) {
            packOnDevice = true;
            binding.addToWhatsAppButton.setVisibility(View.VISIBLE);
            binding.deleteButton.setVisibility(View.VISIBLE);
            binding.downloadButton.setVisibility(View.GONE);
            // check if pack has been added to WhatsApp
            existsTask = new PackExistsTask(this);
            existsTask.execute(pack);
        } else {
            binding.addToWhatsAppButton.setVisibility(View.GONE);
            binding.deleteButton.setVisibility(View.GONE);
            binding.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadPreviewImage() {
        // The loader placeholder is twice the screen width tall, from 1400 / 700: a
        // 1080-pixel-wide screen gives 2160 pixels.
        int height = getResources().getDisplayMetrics().widthPixels * 1400 / 700;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        binding.previewLoader.setLayoutParams(params);
        binding.previewLoader.setVisibility(View.VISIBLE);
        // Glide rejects requests for a destroyed activity, so the load is skipped once the screen
        // is finishing or gone.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            Glide.with(activity)
                    .load(pack.getCollageImageUrl())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        // A failed load swaps the spinner for the reload button; returning false
                        // lets Glide still apply its own error handling.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                binding.reloadPreviewButton.setVisibility(View.VISIBLE);
                                binding.previewLoader.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Both callbacks recheck the activity's state because the load can
                            // finish after the screen has closed.
                            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                                binding.reloadPreviewButton.setVisibility(View.GONE);
                                binding.previewLoader.setVisibility(View.GONE);
                                binding.previewOverlay.setVisibility(View.VISIBLE);
                            }
                            return false;
                        }
                    })
                    .into(binding.previewImage);
        }
    }

    /**
     * Retries the pack fetch when online; an offline tap does nothing and the retry layout stays.
     * For deep links the id is parsed again from the data extra.
     */
    private void onReloadClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadFailed = false;
            binding.noInternetLayout.layoutTryAgain.setVisibility(View.GONE);
            showProgress(true);
            if (fromDeepLink) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    packId = Integer.parseInt(Objects.requireNonNull(extras.getString("data")));
                }
            }
            fetchStickerPack(packId);
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            queryProducts();
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Asks for details of both one-time products to fill prices and purchase params, and lists
     * owned purchases to restore flags in AppPrefs.
     */
    private void queryProducts() {
        productIds.add("premium_stickers");
        productIds.add("remove_ads");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(productIds).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), this::onSkuDetailsResponse);
        billingClient.queryPurchasesAsync("inapp", this::onPurchasesQueried);
    }

    private static void onNativeAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Marks Mobile Ads ready so later timer loads skip calling initialize.
     */
    private void onAdsInitialized(InitializationStatus initializationStatus) {
        adsInitialized = true;
    }

    private static void onAddToWaAdsInitialized(InitializationStatus initializationStatus) {

    }

    /**
     * Matches each returned product by id and stores its price string and details; unknown ids are
     * ignored, and a failed query leaves prices empty and details null.
     */
    private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // Process the result.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
            for (final SkuDetails skuDetails : skuDetailsList) {
                String sku = skuDetails.getSku();
                String price = skuDetails.getPrice();
                if ("premium_stickers".equals(sku)) {
                    premiumPrice = price;
                    premiumSku = skuDetails;
                } else if ("remove_ads".equals(sku)) {
                    removeAdsPrice = price;
                    removeAdsSku = skuDetails;
                }
            }
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        // The acknowledgement result is not checked; onAcknowledged ignores it.
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, SPDetailsActivity::onAcknowledged);
                    }
                    if (purchase.getSkus().contains("remove_ads")) {
                        showPurchaseSuccessDialog(getString(R.string.dialog_no_ads));
                        AppPrefs.setAdsRemoved(activity, true);
                    } else if (purchase.getSkus().contains("premium_stickers")) {
                        showPurchaseSuccessDialog(getString(R.string.dialog_premium_stickers));
                        AppPrefs.setPremiumStickersPurchased(activity, true);
                    }
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            AppUtils.showToast(activity, "Purchase canceled!");
        } else {
            AppUtils.showToast(activity, "Purchase failed!");
        }
    }

    /**
     * Restores flags for products bought earlier, skipping purchases that are not in the purchased
     * state; flags are only set here, never cleared.
     */
    private void onPurchasesQueried(BillingResult billingResult, List<Purchase> purchases) {
        // restore owned purchases
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            if (purchase.getSkus().contains("premium_stickers")) {
                AppPrefs.setPremiumStickersPurchased(activity, true);
            } else if (purchase.getSkus().contains("remove_ads")) {
                AppPrefs.setAdsRemoved(activity, true);
            }
        }
    }

    private static void onAcknowledged(BillingResult billingResult) {

    }

    /**
     * Hides the reload button and loads the preview again with the loader placeholder shown.
     */
    private void onRetryImageClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        binding.reloadPreviewButton.setVisibility(View.GONE);
        loadPreviewImage();
    }

}
