/*
 * Shows the user's created sticker packs as list rows, each with a title, a sticker count, a tray
 * icon and up to four thumbnails read from the app's internal files directory, plus an optional
 * native ad zone. The constructor starts one native ad request unless ads were removed. It loads
 * through Audience Network when the package check passes and the flag is on, and through AdMob
 * otherwise. The loaded ad objects sit in fields shared by every row and are bound during
 * onBindViewHolder, only for packs marked selected. A row tap hands its position to EntryActivity,
 * and the delete icon opens a confirmation dialog that passes the removal to the fragment at pager
 * index 2.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutDeleteFileBinding;
import com.lorrilio.whatsappstickers.databinding.RowLayoutCreatedSpListBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Created;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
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

public class Adapter_Created_SP_List extends RecyclerView.Adapter<Adapter_Created_SP_List.SPListViewHolder> {

    /**
     * Stored by reference, so removals made elsewhere on the same list change what getItemCount
     * and onBindViewHolder see.
     */
    private ArrayList<StickerPack> arrayList;
    private Activity mContext;
    /**
     * Audience Network ad, created only in that branch of requestNativeAd and null otherwise; one
     * object serves every selected row.
     */
    private NativeAd nativeAdList;
    /**
     * Null until the AdMob load callback fires, and it stays null if loading fails; bind and
     * showAdMobAd read it.
     */
    private com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd;
    /**
     * First set by requestNativeAd, then replaced on each AdMob bind, so it refers to the view
     * inflated most recently.
     */
    private NativeAdView googleAdView;

    public Adapter_Created_SP_List(ArrayList<StickerPack> arrayList, Activity mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
        if (!AppPrefs.isAdsRemoved(mContext)) {
            requestNativeAd();
        }
    }

    /**
     * Asks the PackageManager for the named package's application info and returns true when it is
     * found, false on NameNotFoundException. It is checked again at bind time, so the result can
     * differ from the one used when the ad was requested.
     */
    private boolean getInstalled() {
        boolean installed;
        try {
            mContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Chooses one ad network per adapter and starts an asynchronous load. Neither callback
     * notifies the adapter, so an ad only appears in rows bound after the load has finished.
     */
    private void requestNativeAd() {
        if (getInstalled() && AppUtils.fbNativeEnabled) {
            nativeAdList = new NativeAd(mContext, mContext.getResources().getString(R.string.fb_created_sp_list_native));
            NativeAdListener nativeAdListener = new NativeAdListener() {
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
            // Rows later test isAdLoaded before they show this ad, so binding before the load
            // completes just leaves the ad out.
            nativeAdList.loadAd(nativeAdList.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } else {
            // Inflated with no parent and not added to any row here. showAdMobAd can still fill it
            // if the callback runs before any AdMob bind.
            googleAdView = (NativeAdView) mContext.getLayoutInflater().inflate(R.layout.layout_native_google, null);
            MobileAds.initialize(mContext);
            AdLoader.Builder admobLoader = new AdLoader.Builder(mContext, mContext.getString(R.string.gl_created_sp_list_native));
            // Runs when an ad arrives. It stores the ad, and for lists of more than five packs it
            // fills whichever view googleAdView refers to at that moment. For example, 6 packs
            // gets an immediate fill, while 5 packs only stores the ad until the next bind.
            admobLoader.forNativeAd(unifiedNativeAd -> {
                // Keep the loaded ad so rows can bind it later.
                this.unifiedNativeAd = unifiedNativeAd;
                if (arrayList.size() > 5) {
                    if (googleAdView != null)
                        showAdMobAd(googleAdView);
                }
            });
            /*api option*/
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            admobLoader.withNativeAdOptions(adOptions);
            /* callback  failed_listener */
            AdListener adListener = new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };
            AdLoader adLoader = admobLoader.withAdListener(adListener).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Binds each child view of the layout to its asset slot, then fills each optional asset or
     * hides it when the ad lacks that asset. It reads the unifiedNativeAd field, so callers only
     * reach it once that field is set.
     */
    private void showAdMobAd(NativeAdView googleAdView) {

        if (googleAdView != null) {
            // Set the media view.
            googleAdView.setMediaView((MediaView) googleAdView.findViewById(R.id.ad_media));

            // Set other ad assets.
            googleAdView.setHeadlineView(googleAdView.findViewById(R.id.ad_headline));
            googleAdView.setBodyView(googleAdView.findViewById(R.id.ad_body));
            googleAdView.setCallToActionView(googleAdView.findViewById(R.id.ad_call_to_action));
            googleAdView.setIconView(googleAdView.findViewById(R.id.ad_app_icon));
            googleAdView.setPriceView(googleAdView.findViewById(R.id.ad_price));
            googleAdView.setStarRatingView(googleAdView.findViewById(R.id.ad_stars));
            googleAdView.setStoreView(googleAdView.findViewById(R.id.ad_store));
            googleAdView.setAdvertiserView(googleAdView.findViewById(R.id.ad_advertiser));

            // The headline is guaranteed to be in every NativeAd.
            ((TextView) googleAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.
            if (unifiedNativeAd.getBody() == null) {
                googleAdView.getBodyView().setVisibility(View.GONE);
            } else {
                googleAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) googleAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            }

            if (unifiedNativeAd.getCallToAction() == null) {
                googleAdView.getCallToActionView().setVisibility(View.GONE);
            } else {
                googleAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) googleAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
            }

            if (unifiedNativeAd.getIcon() == null) {
                googleAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) googleAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                googleAdView.getIconView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd.getPrice() == null) {
                googleAdView.getPriceView().setVisibility(View.GONE);
            } else {
                googleAdView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) googleAdView.getPriceView()).setText(unifiedNativeAd.getPrice());
            }

            if (unifiedNativeAd.getStore() == null) {
                googleAdView.getStoreView().setVisibility(View.GONE);
            } else {
                googleAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) googleAdView.getStoreView()).setText(unifiedNativeAd.getStore());
            }

            if (unifiedNativeAd.getStarRating() == null) {
                googleAdView.getStarRatingView().setVisibility(View.GONE);
                Log.i("Rattings>>>", "No Rattings!");
            } else {
                ((RatingBar) googleAdView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                googleAdView.getStarRatingView().setVisibility(View.VISIBLE);
                Log.i("Rattings>>>", "" + unifiedNativeAd.getStarRating().floatValue());
            }

            if (unifiedNativeAd.getAdvertiser() == null) {
                googleAdView.getAdvertiserView().setVisibility(View.GONE);
            } else {
                ((TextView) googleAdView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                googleAdView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            googleAdView.setNativeAd(unifiedNativeAd);
            // Undoes the GONE that onBindViewHolder sets while no ad is stored yet.
            googleAdView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds the Audience Network ad layout inside one row. Because the single ad object is
     * shared, it ends up registered to the row bound last.
     */
    private void showNativeAdList(NativeAd nativeAdList, RowLayoutCreatedSpListBinding binding) {
        // Drops the ad's registration with the views it was last bound to before it is registered
        // again below.
        nativeAdList.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Add the Ad view into the ad container.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.layout_native_ad_fb, binding.nativeAdContainer, false);
        // A rebound row replaces its earlier ad view instead of stacking a second one.
        binding.nativeAdContainer.removeAllViews();
        binding.nativeAdContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        LinearLayout nativeAdUnit = adView.findViewById(R.id.native_ad_unit);
        // The ad choices control is built against this row's container and placed first in its
        // slot. Clearing the slot first stops a rebind from adding a second control.
        AdOptionsView mAdOptionsView = new AdOptionsView(mContext, nativeAdList, binding.nativeAdContainer);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(mAdOptionsView, 0);

        // Create native UI using the ad metadata.
        com.facebook.ads.MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAdList.getAdvertiserName());
        nativeAdBody.setText(nativeAdList.getAdBodyText());
        nativeAdSocialContext.setText(nativeAdList.getAdSocialContext());
        // INVISIBLE rather than GONE, so the layout keeps the button's space when there is no call
        // to action.
        nativeAdCallToAction.setVisibility(nativeAdList.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAdList.getAdCallToAction());
        sponsoredLabel.setText(nativeAdList.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to taps; the media and icon views are
        // handed to the SDK to fill.
        nativeAdList.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
        nativeAdUnit.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SPListViewHolder holder, int position) {

        // Rebinds every part of the row, because holders are reused across packs.
        StickerPack stickerPack = arrayList.get(position);
        holder.mBinding.tvTitle.setText(stickerPack.getTitle());
        // For example, 3 stickers gives "3 Stickers".
        holder.mBinding.tvCount.setText(stickerPack.getStickers().size() + " Stickers");
        // The position is read when the tap happens, not from the bound position, so it stays
        // right after earlier rows are removed. Hosts other than EntryActivity only hear the
        // sound.
        holder.mBinding.llSpList.setOnClickListener(v -> {

            AppUtils.playSound(mContext, R.raw.button_tap);
            if (mContext instanceof EntryActivity) {
                ((EntryActivity) mContext).pendingAction = "CreatedSP";
                ((EntryActivity) mContext).selectedPosition = holder.getAdapterPosition();
                ((EntryActivity) mContext).showInterstitialOrNavigate();
            }
        });

        holder.mBinding.ivDeletePack.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);

            // A new dialog is inflated on each tap of the delete icon. Its title depends on
            // whether the pack was downloaded or created.
            DialogLayoutDeleteFileBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_layout_delete_file, null, false);
            Dialog mDialog = new Dialog(mContext, R.style.UploadDialog);
            mDialog.setContentView(mBinding.getRoot());
            mDialog.setCancelable(true);
            mDialog.show();

            if (stickerPack.isDownloaded()) {
                mBinding.tvTitle.setText(mContext.getResources().getString(R.string.remove_sp));
            } else {
                mBinding.tvTitle.setText(mContext.getResources().getString(R.string.delete_sp));
            }

            mBinding.layoutCloseDialog.setOnClickListener(v1 -> {
                mDialog.dismiss();
            });

            /*To avoid the dismiss touch on layout Main*/
            mBinding.layoutMain.setOnClickListener(null);

            mBinding.cvNo.setOnClickListener(v12 -> {
                AppUtils.playSound(mContext, R.raw.button_tap);
                mDialog.dismiss();
            });

            // getAdapterPosition is read at tap time and returns -1 (NO_POSITION) when the holder
            // has no position at that moment. The value is passed on as is, and the cast needs the
            // host to be EntryActivity with page 2 being Fragment_Created.
            mBinding.cvYes.setOnClickListener(v13 -> {
                AppUtils.playSound(mContext, R.raw.button_tap);
                final int position1 = holder.getAdapterPosition();

                // remove the pack through the created-packs fragment
                ((Fragment_Created) ((EntryActivity) mContext).pagerAdapter.getFragment(2)).removePack(position1, stickerPack);
                mDialog.dismiss();
            });
        });

        int total = stickerPack.getStickers().size();
        // Sticker names are used as file names directly under the internal files directory.
        String path = mContext.getFilesDir().getAbsolutePath() + File.separator;

        // Holders are reused, so the images are cleared first: those this pack does not fill,
        // or all of them for a pack with no stickers, show nothing of an earlier pack.
        Glide.with(mContext).clear(holder.mBinding.ivTrayIcon);
        Glide.with(mContext).clear(holder.mBinding.ivThumb1);
        Glide.with(mContext).clear(holder.mBinding.ivThumb2);
        Glide.with(mContext).clear(holder.mBinding.ivThumb3);
        Glide.with(mContext).clear(holder.mBinding.ivThumb4);

        // A pack with 0 stickers falls into the last branch, and get(0) throws
        // IndexOutOfBoundsException. The catch below logs it.
        try {
            // The tray icon and the first thumbnail both come from the first sticker, and each
            // further sticker fills the next thumbnail. Packs of four or more use only the first
            // four; for example, 10 stickers fills the thumbnails from stickers 0 to 3. Both
            // caches are skipped, so each bind reads the file from disk and a file replaced under
            // the same name shows its new image.
            if (total == 1) {
                Sticker sticker1 = stickerPack.getStickers().get(0);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivTrayIcon);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb1);

            } else if (total == 2) {
                Sticker sticker1 = stickerPack.getStickers().get(0);
                Sticker sticker2 = stickerPack.getStickers().get(1);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivTrayIcon);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb1);

                Glide.with(mContext)
                        .load(path + sticker2.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb2);

            } else if (total == 3) {
                Sticker sticker1 = stickerPack.getStickers().get(0);
                Sticker sticker2 = stickerPack.getStickers().get(1);
                Sticker sticker3 = stickerPack.getStickers().get(2);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivTrayIcon);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb1);

                Glide.with(mContext)
                        .load(path + sticker2.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb2);

                Glide.with(mContext)
                        .load(path + sticker3.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb3);

            } else {
                Sticker sticker1 = stickerPack.getStickers().get(0);
                Sticker sticker2 = stickerPack.getStickers().get(1);
                Sticker sticker3 = stickerPack.getStickers().get(2);
                Sticker sticker4 = stickerPack.getStickers().get(3);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivTrayIcon);

                Glide.with(mContext)
                        .load(path + sticker1.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb1);

                Glide.with(mContext)
                        .load(path + sticker2.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb2);

                Glide.with(mContext)
                        .load(path + sticker3.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb3);

                Glide.with(mContext)
                        .load(path + sticker4.getName())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.mBinding.ivThumb4);
            }
        } catch (Exception e) {
            Log.e("SPList>>>", Log.getStackTraceString(e));
        }

        // The ad zone opens only for selected packs while ads are not removed, and the network
        // test matches the one in requestNativeAd.
        if (stickerPack.isSelected() && !AppPrefs.isAdsRemoved(mContext)) {
            if (AppUtils.fbNativeEnabled && getInstalled()) {
                // When the ad has not loaded yet, the zone's visibility is left as it is and no ad
                // view is added.
                if (nativeAdList != null && nativeAdList.isAdLoaded()) {
                    holder.mBinding.adZone.setVisibility(View.VISIBLE);
                    showNativeAdList(nativeAdList, holder.mBinding);
                }
            } else {
                // Each bind inflates a new view and stores it in the shared field, replacing the
                // view created in the constructor, and puts it in the row's container.
                googleAdView = (NativeAdView) mContext.getLayoutInflater().inflate(R.layout.layout_native_google, holder.mBinding.admobNativeContainer, false);

                holder.mBinding.adZone.setVisibility(View.VISIBLE);
                if (googleAdView.getParent() != null) ((ViewGroup) googleAdView.getParent()).removeView(googleAdView);
                // The row shows this view in place of any earlier one.
                holder.mBinding.admobNativeContainer.removeAllViews();
                holder.mBinding.admobNativeContainer.addView(googleAdView);
                // The AdMob view is filled only after the load callback has stored an ad; until
                // then it stays hidden rather than showing an empty frame.
                if (unifiedNativeAd != null) showAdMobAd(googleAdView);
                else googleAdView.setVisibility(View.GONE);
            }
        } else holder.mBinding.adZone.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public SPListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so every row inflates the same layout.
        RowLayoutCreatedSpListBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.row_layout_created_sp_list, parent, false);
        return new SPListViewHolder(mBinding);
    }

    class SPListViewHolder extends RecyclerView.ViewHolder {
        RowLayoutCreatedSpListBinding mBinding;

        SPListViewHolder(@NonNull RowLayoutCreatedSpListBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }
}
