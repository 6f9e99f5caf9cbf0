/*
 * Binds each sticker pack to a row showing its sticker count, category, tray icon, collage
 * thumbnail and premium badge, and lets the user delete the pack's downloaded files or open the
 * pack through the hosting activity. One native ad is requested in the constructor. It comes from
 * the Audience Network SDK when the app with the hard-coded package name is installed and
 * AppUtils.fbNativeEnabled is set, and from AdMob otherwise. onBindViewHolder applies the same
 * test to choose which ad to place in rows whose pack reports isSelected(). Because the AdMob ad
 * may arrive after its row is bound, the load callback and the binder meet through the shared
 * googleAdView and unifiedNativeAd fields. Deletion runs in DeleteStickerPackLocally on a
 * background thread and reports its outcome with a toast.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDeleteFileBinding;
import com.lorrilio.whatsappstickers.databinding.RowLayoutStickerpackBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.SPByCategoryActivity;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.StickerBook;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for sticker pack rows. A pack flagged as an ad (isSelected) also gets a native ad in
 * its row, and that ad object is shared by every such row.
 */
public class Adapter_StickerPack extends RecyclerView.Adapter<Adapter_StickerPack.StickerPackViewHolder> {

    /**
     * AdMob native ad, null until the load callback in requestNativeAd stores it; showAdMobAd
     * reads it without a null check, so callers must check it first.
     */
    private com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd;
    /**
     * Audience Network ad, created only on the branch of requestNativeAd that uses it and null
     * otherwise; the binder checks it for null and isAdLoaded() before showing it.
     */
    private NativeAd nativeAdList;
    private ArrayList<StickerPack> arrayList = new ArrayList<>();
    private Activity mContext;
    /**
     * Most recently inflated AdMob ad view; each bind of an ad row replaces it, so an AdMob ad
     * that arrives late is filled into whichever ad row was bound last.
     */
    private NativeAdView googleAdView;
    /**
     * Row clicks are ignored while this equals "ivSave" in any letter case.
     */
    private String btnClick = "";

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here once the
     * adapter is notified.
     */
    public Adapter_StickerPack(ArrayList<StickerPack> arrayList, Activity context) {
        this.arrayList = arrayList;
        this.mContext = context;

        // The ad request starts here, once per adapter instance, and is skipped when ads were
        // already removed, which leaves both ad fields null.
        if (!AppPrefs.isAdsRemoved(mContext))
            requestNativeAd();
    }

    /**
     * Converts density-independent pixels to device pixels, rounding to the nearest pixel; for
     * example 40 dp at density 2.75 gives 110 px.
     */
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }


    /**
     * Every row uses the same layout; the viewType, which getItemViewType sets to the position,
     * does not change what is inflated.
     */
    @Override
    public StickerPackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RowLayoutStickerpackBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.row_layout_stickerpack, parent, false);
        return new StickerPackViewHolder(binding);
    }

    /**
     * Reports whether the app with this package name is present by asking PackageManager for its
     * ApplicationInfo; a NameNotFoundException means it is absent. Together with
     * AppUtils.fbNativeEnabled it picks the ad network, both here and in onBindViewHolder.
     */
    private boolean getInstalled() {
        try {
            PackageManager packageManager = mContext.getPackageManager();
            packageManager.getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void requestNativeAd() {

        // This test must stay in step with the one in onBindViewHolder: the binder only shows the
        // ad that this branch loads, so if the two disagree no ad appears.
        if (getInstalled() && AppUtils.fbNativeEnabled) {
            nativeAdList = new NativeAd(mContext, mContext.getResources().getString(R.string.fb_sp_list_native));

            NativeAdBase.NativeAdLoadConfigBuilder loadAdConfig = nativeAdList.buildLoadAdConfig();
            // Only load errors are acted on, by logging; the binder checks isAdLoaded() instead of
            // reacting to onAdLoaded, so an ad that loads after its row was bound appears only
            // when that row is bound again.
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("NAtiveAd>>>", adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            loadAdConfig.withAdListener(listener);
            nativeAdList.loadAd(loadAdConfig.build());
        } else {
            // The AdMob SDK is initialized before the loader is built and the request is sent.
            MobileAds.initialize(mContext);
            AdLoader.Builder builderList = new AdLoader.Builder(mContext, mContext.getString(R.string.gl_sp_list_native));
            // Runs when the AdMob ad arrives: it stores the ad for later binds and, when the list
            // holds more than three packs and an ad row was already bound, fills that row's view
            // right away.
            builderList.forNativeAd(unifiedNativeAd -> {
                this.unifiedNativeAd = unifiedNativeAd;
                if (arrayList.size() > 3) {
                    if (googleAdView != null) {
                        showAdMobAd(googleAdView);
                    }
                }
            });

            // Video in the native ad starts with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false).build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builderList.withNativeAdOptions(adOptions);

            // Load failures are only logged with their error code; unifiedNativeAd then stays null
            // and ad rows keep their AdMob view hidden.
            AdLoader adLoader = builderList.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.e("NativeAd>>>", "Error code: " + loadAdError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Links the row layout's AdMob asset views to the ad view by ID, then copies each asset from
     * unifiedNativeAd into them and hides any optional asset the ad lacks. Requires
     * unifiedNativeAd to be non-null, which both callers check first.
     */
    private void showAdMobAd(NativeAdView adView) {
        if (adView != null) {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Some assets are guaranteed to be in every NativeAd.
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (unifiedNativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
            }

            if (unifiedNativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }

            if (unifiedNativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        unifiedNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
            }

            if (unifiedNativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
            }

            if (unifiedNativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
                Log.i("Rattings>>>", "No Rattings!");
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
                Log.i("Rattings>>>", "" + unifiedNativeAd.getStarRating().floatValue());
            }

            if (unifiedNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // The ad is attached only after every asset view is registered and filled, and the
            // view is made visible last because the binder may have hidden it while the ad was
            // still loading.
            adView.setNativeAd(unifiedNativeAd);
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Places the Audience Network ad into a row: it inflates the ad layout into the row's
     * container, adds the ad-choices view, fills the text fields and registers the media, icon,
     * title and call-to-action views with the ad.
     */
    private void showNativeAdList(NativeAd nativeAd, RowLayoutStickerpackBinding mBinding) {
        // The single ad object is shared by all ad rows, so its registration with an earlier row's
        // views is dropped before it is registered with this row.
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.layout_native_ad_fb, mBinding.nativeAdContainer, false);
        // A rebound row replaces its earlier ad view instead of stacking a second one.
        mBinding.nativeAdContainer.removeAllViews();
        mBinding.nativeAdContainer.addView(adView);

        LinearLayout mNativeAdUnit = (LinearLayout) adView.findViewById(R.id.native_ad_unit);
        LinearLayout mAdChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is put first in its own container, after that container is cleared.
        AdOptionsView adChoicesView = new AdOptionsView(mContext, nativeAd, mBinding.nativeAdContainer);
        mAdChoicesContainer.removeAllViews();
        mAdChoicesContainer.addView(adChoicesView, 0);

        // Set the Text.
        com.facebook.ads.MediaView nativeAdIcon = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button take clicks for the ad; the body and
        // social-context text do not.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        mNativeAdUnit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(StickerPackViewHolder holder, int position) {

        holder.mBinding.llItem.setHasTransientState(true);
        // Data is read here by the position argument, while the click handlers below use
        // getAdapterPosition() so they act on the row's position at the moment of the click.
        StickerPack mInfo = arrayList.get(position);

        holder.mBinding.tvCount.setText(mInfo.getStickerCount() + " Stickers");
        holder.mBinding.tvCategory.setText(mInfo.getCategoryName());

        // The thumbnail fills the row width, and its height is half of the screen width minus 40
        // dp, using integer division; on a 1080 px screen at density 2.75, 1080 - 110 = 970 and
        // 970 * 300 / 600 = 485 px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - dpToPx(40);
        int height = width * 300 / 600;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.mBinding.ivThumb.setLayoutParams(lp);
        // The tray icon bypasses both Glide caches, so it is fetched again on every bind.
        RequestBuilder<?> requestBuilder = Glide.with(mContext).load(mInfo.getTrayImageUrl()).skipMemoryCache(true);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.mBinding.ivTrayIcon);

        // The collage skips the memory cache but is kept in the disk cache, and it shows the
        // preloader drawable both while loading and on error.
        Glide.with(mContext).load(mInfo.getCollageImageUrl()).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.list_preloader)
                .error(R.drawable.list_preloader).into(holder.mBinding.ivThumb);

        holder.mBinding.stickerPackTitle.setText(mInfo.getTitle());
        // The premium badge shows only when getPremium() is exactly 1.
        holder.mBinding.cvPremium.setVisibility(mInfo.getPremium() == 1 ? View.VISIBLE : View.GONE);

        // A pack counts as downloaded when <identifier>.zip exists in the app's internal files
        // directory, and the delete button shows only then; DeleteStickerPackLocally rebuilds the
        // same path.
        String zipFileName = mContext.getFilesDir().getAbsolutePath() + File.separator + arrayList.get(position).getIdentifier() + ".zip";
        File zipFile = new File(zipFileName);
        if (zipFile.exists())
            holder.mBinding.ivDeletePack.setVisibility(View.VISIBLE);
        else holder.mBinding.ivDeletePack.setVisibility(View.GONE);

        // Opens a cancelable confirmation dialog in which only the close area, No and Yes act.
        holder.mBinding.ivDeletePack.setOnClickListener((View view) -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            DialogLayoutDeleteFileBinding mBind = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_layout_delete_file, null, false);
            Dialog mDialog = new Dialog(mContext, R.style.UploadDialog);
            mDialog.setContentView(mBind.getRoot());
            mDialog.setCancelable(true);
            mDialog.show();

            mBind.layoutCloseDialog.setOnClickListener((View v) -> mDialog.dismiss());
            // Setting even a null listener makes layoutMain clickable in Android, so taps on the
            // dialog body are consumed there.
            mBind.layoutMain.setOnClickListener(null);
            mBind.cvNo.setOnClickListener((View v) -> {
                AppUtils.playSound(mContext, R.raw.button_tap);
                mDialog.dismiss();
            });
            mBind.cvYes.setOnClickListener((View v) -> {
                AppUtils.playSound(mContext, R.raw.button_tap);
                mDialog.dismiss();
                // The delete runs off the main thread. The button is hidden at once, before the
                // task reports, and stays hidden even after a failed delete until the row is bound
                // again.
                new DeleteStickerPackLocally().execute(mInfo);
                holder.mBinding.ivDeletePack.setVisibility(View.GONE);
            });
        });

        // A row click records the current adapter position on whichever of the two hosting
        // activities this is, then hands navigation to that activity, which may show an ad first.
        // In any other activity the click only plays the sound.
        holder.mBinding.llItem.setOnClickListener((View v) -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            if (!btnClick.equalsIgnoreCase("ivSave")) {
                // EntryActivity keeps the position in refreshPosition and SPByCategoryActivity
                // keeps it in downloadedPosition, in addition to the selected position set just
                // below.
                if (mContext instanceof EntryActivity) {
                    ((EntryActivity) mContext).refreshPosition = holder.getAdapterPosition();
                } else if (mContext instanceof SPByCategoryActivity) {
                    ((SPByCategoryActivity) mContext).downloadedPosition = holder.getAdapterPosition();
                }

                if (mContext instanceof EntryActivity) {
                    ((EntryActivity) mContext).pendingAction = "StickerPack";
                    ((EntryActivity) mContext).selectedPosition = holder.getAdapterPosition();
                    ((EntryActivity) mContext).showInterstitialOrNavigate();
                } else if (mContext instanceof SPByCategoryActivity) {
                    ((SPByCategoryActivity) mContext).selectedIndex = holder.getAdapterPosition();
                    ((SPByCategoryActivity) mContext).showAdThenDetails();
                }
            }
        });

        // Ad rows are those whose pack returns isSelected(); other rows leave adZone as the layout
        // sets it.
        if (mInfo.isSelected()) {
            if (!AppPrefs.isAdsRemoved(mContext)) {
                // On the Audience Network branch the ad is shown only if it has already loaded;
                // otherwise adZone is left unchanged and nothing fills it later.
                if ((AppUtils.fbNativeEnabled && getInstalled())) {
                    if (nativeAdList != null && nativeAdList.isAdLoaded()) {
                        holder.mBinding.adZone.setVisibility(View.VISIBLE);
                        showNativeAdList(nativeAdList, holder.mBinding);
                    }
                } else {
                    // A fresh AdMob view is inflated on every bind and stored in googleAdView,
                    // which replaces the reference to any earlier ad row's view.
                    googleAdView = (NativeAdView) mContext.getLayoutInflater()
                            .inflate(R.layout.layout_native_google, holder.mBinding.admobNativeContainer, false);

                    holder.mBinding.adZone.setVisibility(View.VISIBLE);
                    if (googleAdView.getParent() != null) {
                        ((ViewGroup) googleAdView.getParent()).removeView(googleAdView);
                    }
                    // The row shows this view in place of any earlier one.
                    holder.mBinding.admobNativeContainer.removeAllViews();
                    holder.mBinding.admobNativeContainer.addView(googleAdView);

                    // If the ad has not loaded yet, the load callback above fills this view later;
                    // until then it stays hidden rather than showing an empty frame.
                    if (unifiedNativeAd != null)
                        showAdMobAd(googleAdView);
                    else googleAdView.setVisibility(View.GONE);
                }
            } else holder.mBinding.adZone.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Each pack is one row; ads sit inside pack rows rather than being added as extra items.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a recycled holder is reused
        // only for the same position.
        return position;
    }

    /**
     * Holds the row's data binding, through which onBindViewHolder reaches every view in the row.
     */
    class StickerPackViewHolder extends RecyclerView.ViewHolder {

        RowLayoutStickerpackBinding mBinding;

        StickerPackViewHolder(RowLayoutStickerpackBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

    /**
     * Deletes a pack's local files and stored records off the main thread, then shows the result
     * as a toast on the main thread; it uses the adapter's mContext for paths and the toast.
     */
    @SuppressLint("StaticFieldLeak")
    class DeleteStickerPackLocally extends AsyncTask<StickerPack, Long, StickerPack> {

        /**
         * Becomes true once the file deletions, StickerBook and the JSON step all run without an
         * exception.
         */
        boolean isDeleted = false;

        /**
         * Only the first argument is used. In the app files directory it deletes the pack's zip,
         * its tray image named by getImage() and each sticker file named by getName(), skipping
         * files that don't exist, and then removes the pack from StickerBook and from the list
         * stored by DataArchiver. Any exception stops the remaining steps, is logged and leaves
         * isDeleted false.
         */
        @Override
        protected StickerPack doInBackground(StickerPack... stickerPacks) {

            StickerPack stickerPack = stickerPacks[0];
            try {

                String zipFileName = mContext.getFilesDir().getAbsolutePath() + File.separator + stickerPack.getIdentifier() + ".zip";
                String trayFileName = mContext.getFilesDir().getAbsolutePath() + File.separator + stickerPack.getImage();

                File zipFile = new File(zipFileName);
                File trayFile = new File(trayFileName);

                if (zipFile.exists()) zipFile.delete();
                if (trayFile.exists()) trayFile.delete();

                for (Sticker sticker : stickerPack.getStickers()) {
                    String fileName = mContext.getFilesDir().getAbsolutePath() + File.separator + sticker.getName();
                    File file = new File(fileName);
                    if (file.exists()) file.delete();
                }

                StickerBook.removeStickerPack(stickerPack.getIdentifier());

                ArrayList<StickerPack> list = DataArchiver.readStickerPacks(mContext);
                // A null stored list is treated as empty, so the loop below finds nothing and
                // nothing is rewritten.
                if (list == null) list = new ArrayList<>();

                // The stored list is only rewritten when the pack was found in it.
                for (StickerPack mPack : list) {
                    if (mPack.getIdentifier().equalsIgnoreCase(stickerPack.getIdentifier())) {
                        list.remove(mPack);
                        DataArchiver.writeStickerPacks(list, mContext);
                        // Leaving the loop right after the removal is required, because continuing
                        // a for-each over a list just changed by remove() would throw
                        // ConcurrentModificationException. Only the first pack whose identifier
                        // matches, ignoring case, is removed.
                        break;
                    }
                }
                isDeleted = true;

            } catch (Exception e) {
                Log.e("DeletePack>>>", Log.getStackTraceString(e));
            }

            // The pack is returned whether or not deletion succeeded; onPostExecute picks its
            // message from isDeleted instead.
            return stickerPack;
        }

        /**
         * Runs on the main thread after doInBackground finishes, which lets it show the Toast.
         */
        @Override
        protected void onPostExecute(StickerPack stickerPack) {
            super.onPostExecute(stickerPack);
            if (isDeleted)
                Toast.makeText(mContext, "StickerPack deleted successfully!", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(mContext, "Failed to delete!", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
        }
    }
}
