/*
 * Shows the device's photo albums as a three-column grid that grows page by page, with ad slots
 * between pages and a separate ad in the header area. onCreate wires the grid and folder list,
 * then starts AlbumLoadTask; its onAlbumsLoaded callback fills the folder list and hands the first
 * folder to displayAlbum, which fills pendingItems and calls loadNextPage. loadNextPage moves
 * photos from pendingItems into displayItems, the list the grid adapter reads, and appends a null
 * slot that loadAdAtPosition later replaces with an inflated Facebook or Google native ad view.
 * The header ad runs a fallback chain: with Facebook ads disabled it tries a Google banner, then a
 * Google native template, then a Facebook native banner, then a Facebook banner; with them enabled
 * it starts at the Facebook native banner. The static hostActivity has to be set before this
 * activity is created, because onCreate hands it to the grid adapter.
 */
package com.lorrilio.whatsappstickers.design;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrilio.whatsappstickers.customRecyclerView.MyGridLayoutManager;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;
import com.lorrilio.whatsappstickers.photoscropper.PhotoCropper;
import com.lorrilio.whatsappstickers.utils.AlbumQuery;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.ExitAdHelper;
import com.lorrilio.whatsappstickers.utils.FilterValue;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.lorrilio.whatsappstickers.adapters.FolderListAdapter;
import com.lorrilio.whatsappstickers.adapters.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.lorrilio.whatsappstickers.databinding.ActivityGalleryAlbumBinding;

import com.lorrilio.whatsappstickers.models.FolderItem;
import com.lorrilio.whatsappstickers.models.PhotoItem;
import com.lorrilio.whatsappstickers.models.SectionItem;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

import com.lorrilio.whatsappstickers.R;

import com.lorrilio.whatsappstickers.tasks.AlbumLoadTask;

public class GalleryAlbumActivity extends AppCompatActivity implements AlbumLoadTask.AlbumLoadListener {
    /**
     * Activity registered through setHostActivity. onCreate passes it to PhotoGridAdapter, so it
     * must be set before this activity is created.
     */
    private static Activity hostActivity;
    /**
     * Static filters shared by every instance; startLoadingAlbums reads them once, when it builds
     * the AlbumQuery, so later changes do not affect a load already running.
     */
    public static FilterValue<Long> albumIdFilter;
    public static FilterValue<String> albumNameFilter;
    public static FilterValue<Long> albumBucketFilter;
    private ActivityGalleryAlbumBinding binding;
    private Activity hostContext;
    private PhotoGridAdapter photoAdapter;
    private FolderListAdapter folderAdapter;
    public int firstAlbumType, firstAlbumCount;
    private AdView bannerAdView;
    private AlbumLoadTask albumLoadTask;
    private ArrayList<SectionItem> albumItems = new ArrayList<>();
    /**
     * Shared with FolderListAdapter by reference, so changes show up once the adapter is notified;
     * filled by onAlbumsLoaded, with the all-items album first.
     */
    private ArrayList<FolderItem> folderItems = new ArrayList<>();
    /**
     * Backing list of PhotoGridAdapter, passed by reference in onCreate. It mixes PhotoItem
     * entries, null ad placeholders and inflated ad views. Every insert or replacement here must
     * be followed by the matching adapter notification.
     */
    private Vector<Object> displayItems = new Vector<>();
    /**
     * Every photo of the album on screen; loadNextPage copies a window of it, starting at
     * nextOffset, into displayItems.
     */
    private Vector<Object> pendingItems = new Vector<>();
    Vector<Object> cachedItems = new Vector<>();
    public boolean isReady = false;
    /**
     * Index in pendingItems where the next page starts. It grows by the full page limit even when
     * the last page is shorter, so it ends up past the end of the list and paging stops.
     */
    private int nextOffset = 0;
    public boolean isAdShown = false;
    private boolean isPaused = false;
    /**
     * Set to "back" by onBackPressed and reset by handleBackAction just before the default back
     * handling runs.
     */
    public String backAction = "";
    /**
     * Passed into AlbumQuery; it is private and not changed here, so the query is always built
     * with videos requested.
     */
    private boolean includeVideos = true;

    /**
     * Requests a Facebook native banner for the header. On success it shows fbNativeBannerLayout
     * and builds the ad view. On error it falls through to loadFbBannerAd, the last step of the
     * header ad chain.
     */
    private void loadNativeBannerAd() {
        final NativeBannerAd nativeBannerAd = new NativeBannerAd(GalleryAlbumActivity.this, getResources().getString(R.string.fb_GalleryAlbumActivity_native_banner));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("gaa", "onFbNativeAsBannerAdLoaded: true");
                loadFbBannerAd();
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                Log.e("gaa", "onFbNativeAsBannerAdLoaded: true");
                // Ignores any callback for an ad object other than the one requested, so only this
                // ad is inflated into the header.
                if (nativeBannerAd != ad) {
                    return;
                }
                binding.fbNativeBannerLayout.setVisibility(View.VISIBLE);
                inflateNativeBannerView(nativeBannerAd);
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
     * Shows a Facebook 50 dp banner in bannerContainer. On success it hides the Google native
     * template, so only one header ad shows. On error the whole ad container is hidden and nothing
     * else is tried.
     */
    private void loadFbBannerAd() {

        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, hostContext.getString(R.string.fb_GalleryAlbumActivity_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        com.facebook.ads.AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("gaa", "onFbBannerAdLoaded: false");
                binding.adContainer.setVisibility(View.GONE);
                binding.bannerContainer.removeAllViews();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("gaa", "onFbBannerAdLoaded: true");
                binding.adContainer.setVisibility(View.VISIBLE);
                binding.bannerContainer.removeAllViews();
                binding.bannerContainer.addView(adView);
                binding.bannerContainer.setVisibility(View.VISIBLE);
                binding.googleNativeTemplate.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Second step of the Google-first chain. It fills googleNativeTemplate with a Google native ad
     * and, on failure, hides the template and moves on to the Facebook native banner. The ad
     * content is set by onGoogleNativeAdLoaded, while this AdListener only handles visibility and
     * logging.
     */
    private void loadGoogleNativeAd() {
        try {
            binding.googleNativeTemplate.setTemplateType(R.layout.gnt_template_view_100_media);
            AdLoader.Builder builder = new AdLoader.Builder(hostContext, getString(R.string.gl_GalleryAlbumActivity_native_banner));
            builder.forNativeAd(nativeAd -> onGoogleNativeAdLoaded(nativeAd));
            AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("gaa", "onNativeAdLoaded: true");
                    binding.adContainer.setVisibility(View.VISIBLE);
                    binding.googleNativeTemplate.setVisibility(View.VISIBLE);
                    AppUtils.logEvent(hostContext, "backed_banner_displayed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    binding.googleNativeTemplate.setVisibility(View.GONE);
                    binding.adContainer.setVisibility(View.GONE);
                    loadNativeBannerAd();
                    Log.e("gaa", "onNativeAdLoaded: false");

                }
            }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * First step when Facebook ads are off. A standard Google banner is put into bannerContainer
     * once it loads. A failure hides the container and starts loadGoogleNativeAd.
     */
    private void loadGoogleBannerAd() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = new AdView(GalleryAlbumActivity.this);
        // Kept so that onDestroy destroys it.
        bannerAdView = adView;
        adView.setAdUnitId(getString(R.string.gl_home_screen_banner));
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.loadAd(adRequest);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("gaa", "onAdLoadedBanner: true");
                super.onAdLoaded();
                binding.bannerContainer.removeAllViews();
                binding.bannerContainer.addView(adView);
                binding.adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("gaa", "onAdLoadedBanner: false");
                loadGoogleNativeAd();
                binding.adContainer.setVisibility(View.GONE);
                binding.bannerContainer.removeAllViews();
            }
        });

    }

    /**
     * Stores the activity in a static field, where it stays referenced until replaced by a later
     * call.
     */
    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    /**
     * Starts the header ad chain only when ads are not removed and a network is available. The
     * Facebook-enabled setting picks which network is tried first.
     */
    private void loadAdsIfAllowed() {
        if (!AppPrefs.isAdsRemoved(hostContext) && NetworkUtils.isNetworkAvailable(GalleryAlbumActivity.this)) {
            if (!AppPrefs.isFacebookAdsEnabled(GalleryAlbumActivity.this)) {
                loadGoogleBannerAd();
            } else {
                loadNativeBannerAd();
            }
        }
    }

    /**
     * Turns a loaded Facebook native ad into a grid cell. It inflates gallery_native_fb without a
     * parent, fills the text fields that have values and registers the title and call to action as
     * the clickable views. It then replaces the null placeholder at position with this view and
     * notifies the adapter so that cell is rebound.
     */
    private void populateFbNativeAd(final com.facebook.ads.NativeAd nativeAd, int position) {
        NativeAdLayout nativeAdView = (NativeAdLayout) hostContext.getLayoutInflater().inflate(R.layout.gallery_native_fb, null);
        // Clears any earlier registration before the ad is registered with the new views further
        // down.
        nativeAd.unregisterView();
        LinearLayout adView = nativeAdView.findViewById(R.id.native_ad_unit);
        LinearLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(hostContext, nativeAd, nativeAdView.findViewById(R.id.native_ad_container));
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        if (nativeAd.getAdvertiserName() != null) {
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
        }
        if (nativeAd.getAdBodyText() != null) {
            nativeAdBody.setText(nativeAd.getAdBodyText());
        }
        if (nativeAd.getAdSocialContext() != null) {
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        if (nativeAd.getAdCallToAction() != null) {
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        }
        if (nativeAd.getSponsoredTranslation() != null) {
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        }
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        adView.setVisibility(View.VISIBLE);
        displayItems.set(position, nativeAdView);
        photoAdapter.notifyItemChanged(position);
    }

    /**
     * Runs the default back handling only when backAction is "back", clearing the flag first so a
     * repeated call does nothing.
     */
    private void handleBackAction() {
        if (backAction.equals("back")) {
            backAction = "";
            super.onBackPressed();
        }
    }

    // Appends the next page of photos, followed by a placeholder slot for an ad.
    private void loadNextPage() {
        // Stops paging once nextOffset has passed the last index of pendingItems; with an empty
        // pendingItems the check fails at once.
        if (nextOffset <= pendingItems.size() - 1) {
            // Pages hold 27 photos, or 25 when only the two leading entries added by displayAlbum
            // are present, so the first page also fills 27 cells. For 60 photos, the first call
            // adds indices 0 to 24 and sets nextOffset to 25. The second adds 25 to 51 and sets
            // 52. The third adds 52 to 59 and sets 79, after which the check above fails.
            int loaded = 0, limit = 27;
            int currentSize = displayItems.size(), pos = nextOffset;
            if (currentSize == 2) {
                limit = 25;
            }
            while (loaded < limit && pos < pendingItems.size()) {
                displayItems.add(pendingItems.get(pos));
                pos++;
                loaded++;
                // Each insert is reported on its own so the adapter's positions stay in step with
                // displayItems.
                photoAdapter.notifyItemInserted(displayItems.size() - 1);
            }
            nextOffset += limit;
            // The ad slot is added only when ads are allowed and a network is available. It stays
            // null in the list until loadAdAtPosition replaces it, and remains null if no ad
            // loads.
            if (!AppPrefs.isAdsRemoved(hostContext) && NetworkUtils.isNetworkAvailable(hostContext)) {
                displayItems.add(null);
                photoAdapter.notifyItemInserted(displayItems.size() - 1);
                loadAdAtPosition(hostContext, displayItems.size() - 1);
            }
        }
    }

    /**
     * Builds the query from the static filters and runs AlbumLoadTask with this activity as
     * listener; the folders come back through onAlbumsLoaded. The photos list handed to the task
     * starts empty.
     */
    private void startLoadingAlbums() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        AlbumQuery query = new AlbumQuery(GalleryAlbumActivity.this, albumIdFilter, albumNameFilter, albumBucketFilter, includeVideos);
        albumLoadTask = new AlbumLoadTask(GalleryAlbumActivity.this, 0, photos, query, GalleryAlbumActivity.this);
        albumLoadTask.execute();
    }

    /**
     * Asks the runtime to collect garbage and run finalizers. These are only requests, and any
     * exception is ignored.
     */
    private void forceGarbageCollection() {
        try {
            final Runtime runtime = Runtime.getRuntime();
            runtime.gc();
            System.gc();
            System.runFinalization();
        } catch (final Exception ex) {
        }
    }

    /**
     * Builds the header view for a loaded Facebook native banner. It inflates the template into
     * fbNativeBannerLayout, adds the AdChoices view, sets the headline, sponsored text and call to
     * action, and registers the title and button as clickable. Each call adds another child to the
     * layout.
     */
    private void inflateNativeBannerView(final NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();


        LayoutInflater inflater = LayoutInflater.from(GalleryAlbumActivity.this);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_100_media, binding.fbNativeBannerLayout, false);
        binding.fbNativeBannerLayout.addView(adView);

        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(GalleryAlbumActivity.this, nativeBannerAd, binding.fbNativeBannerLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView sponsoredLabel = adView.findViewById(R.id.body);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setAllCaps(true);
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdHeadline());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void scrollToTop(View view) {
        binding.photoRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Does nothing until folders have loaded. Otherwise it swaps between the folder list and the
     * photo grid. When opening, it scrolls the folder list to its top and flips the arrow icon;
     * closing goes through collapseFolderList.
     */
    private void toggleFolderList(View view) {
        if (folderItems.size() > 0) {
            if (binding.folderListLayout.getVisibility() == View.GONE) {
                binding.folderRecyclerView.scrollToPosition(0);
                binding.folderListLayout.setVisibility(View.VISIBLE);
                binding.photoListLayout.setVisibility(View.GONE);
                binding.arrowImage.setImageResource(R.drawable.ic_up_arrow);
            } else {
                collapseFolderList();
            }
        }
    }

    /**
     * Gives the header template default styles and then the ad itself; showing or hiding the
     * template is left to the AdListener in loadGoogleNativeAd.
     */
    private void onGoogleNativeAdLoaded(NativeAd nativeAd) {
        Log.e("gaa", "onNativeAdLoaded: true");
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        binding.googleNativeTemplate.setStyles(styles);
        binding.googleNativeTemplate.setNativeAd(nativeAd);
    }

    /**
     * Fills the null slot at position with a native ad. Facebook is used only when it is enabled
     * and one of the two checked Facebook packages is installed. Otherwise Google is used, with
     * video starting muted and several images requested. A failure on either path only logs, so
     * the slot stays null.
     */
    private void loadAdAtPosition(final Context context, final Integer position) {
        if (AppPrefs.isFacebookAdsEnabled(hostContext) && isFacebookInstalled()) {
            final com.facebook.ads.NativeAd fbNativeAd = new com.facebook.ads.NativeAd(hostContext, getString(R.string.fb_gallery_list_native));
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("NAtiveAd>>>", adError.getErrorMessage());
                    Log.e("FbonError", "remove");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("onAdLoaded", "fb");
                    // The size check guards against displayItems having been cleared and refilled
                    // shorter by displayAlbum before the ad arrived. position is an Integer and is
                    // unboxed for these comparisons.
                    if (position != -1 && displayItems.size() > position) {
                        populateFbNativeAd(fbNativeAd, position);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            };
            fbNativeAd.loadAd(fbNativeAd.buildLoadAdConfig().withAdListener(listener).build());
        } else {
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .setRequestMultipleImages(true)
                    .build();
            AdLoader adLoader = new AdLoader.Builder(context, getString(R.string.gl_gallery_list_native))
                    .withNativeAdOptions(adOptions).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                            Log.e("onUnifiedNativeAdLoaded", "google" + unifiedNativeAd.toString());
                            Log.e("smNativeAd", unifiedNativeAd.toString());

                            try {
                                if (position != -1 && displayItems.size() > position) {
                                    Log.e("Test", "callNativead");
                                    populateGoogleNativeAd(unifiedNativeAd, position);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.e("onAdFailedToLoad", "google remove " + loadAdError);
                            Log.e("smNativeAd", loadAdError.getMessage());
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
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
     * Replaces the grid contents with an album. It clears both lists and the page offset, queues
     * the album's photos as pending, adds two empty PhotoItem entries at the top, scrolls to the
     * top and shows the first page. Resetting nextOffset together with pendingItems keeps paging
     * from carrying over from the previous album.
     */
    public void displayAlbum(ArrayList<PhotoItem> photos, String name) {
        binding.albumTitleText.setText(name);
        displayItems.clear();
        photoAdapter.notifyDataSetChanged();
        pendingItems.clear();
        nextOffset = 0;
        pendingItems.addAll(photos);
        // These two entries are why loadNextPage sees a size of 2 and takes only 25 photos for the
        // first page.
        displayItems.add(new PhotoItem());
        displayItems.add(new PhotoItem());
        photoAdapter.notifyDataSetChanged();
        binding.photoRecyclerView.scrollToPosition(0);
        loadNextPage();
    }

    @Override
    public void onAlbumsLoaded(final ArrayList<FolderItem> items, final ArrayList<PhotoItem> photoItems) {
        // This callback is marshalled onto the UI thread because it touches views and adapters.
        // AlbumLoadTask always puts the album of all items first, so folderItems.get(0) exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressLayout.setVisibility(View.GONE);
                // Clearing the reference marks the load as finished; nothing else here holds on to
                // the task.
                albumLoadTask = null;
                // addAll appends, so the folder list would hold duplicates if this callback ran
                // twice; startLoadingAlbums is only called from onCreate.
                folderItems.addAll(items);
                folderAdapter.notifyDataSetChanged();
                displayAlbum(folderItems.get(0).getPhotos(), folderItems.get(0).getName());
            }
        });
    }

    /**
     * Required by AlbumLoadListener. This activity takes its photos from the folders delivered to
     * onAlbumsLoaded instead.
     */
    @Override
    public void onPhotosLoaded(ArrayList<PhotoItem> photoItems) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 203 goes to PhotoCropper. 2404, 989 and 999 start a crop on the returned
        // URI. The crop is started from the activity passed to setHostActivity, not from this one.
        // Only 2404 shows a toast when the file cannot be opened.
        if (requestCode == ImageCropUtils.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // PhotoCropper reads the crop result from the returned intent.
                PhotoCropper.from(data).handle();
            }
        } else if (requestCode == 2404) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                try {
                    ImageCropUtils.of(data.getData()).start(hostActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(hostContext, "Selected file format not supported.");
                }
            }
        } else if (resultCode == RESULT_OK && (requestCode == 989 || requestCode == 999) && data != null) {
            try {
                ImageCropUtils.of(data.getData()).start(hostActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the flag so handleBackAction runs the default back handling, then shows the exit ad
     * helper with this activity.
     */
    @Override
    public void onBackPressed() {
        backAction = "back";
        handleBackAction();
        ExitAdHelper.show(this);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(GalleryAlbumActivity.this, R.layout.activity_gallery_album);
        hostContext = this;
        AppUtils.initialize(GalleryAlbumActivity.this);
        // The header badge is shown when ads are removed and hidden when offline. With ads allowed
        // and a network present, it keeps its state from the layout.
        if (AppPrefs.isAdsRemoved(hostContext)) {
            binding.headerBadge.setVisibility(View.VISIBLE);
        } else if (!NetworkUtils.isNetworkAvailable(hostContext)) {
            binding.headerBadge.setVisibility(View.GONE);
        }
        if (albumItems.size() > 0) {
            if (albumItems.get(albumItems.size() - 1).getKind().equals("text")) {
                albumItems.remove(albumItems.size() - 1);
            }
        }

        binding.backButton.setOnClickListener(this::onBackClicked);
        if (albumItems.size() > 0) {
            firstAlbumCount = albumItems.get(0).getCount();
            firstAlbumType = albumItems.get(0).getType();
        }
        new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(hostContext, 3);
        LinearLayoutManager folderLayoutManager = new LinearLayoutManager(hostContext);
        // Photo cells take one of the three columns, and every other item type, such as an ad
        // cell, takes the full row. The lookup refers to photoAdapter, which is only assigned
        // below. This works because spans are asked for at layout time, after the adapter is set.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (photoAdapter.getItemViewType(position) == PhotoGridAdapter.TYPE_PHOTO) {
                    return 1;
                }
                return 3;
            }
        });
        // Both adapters get the activity's own lists, so the changes made by the paging and
        // loading code are what they display.
        photoAdapter = new PhotoGridAdapter(displayItems, hostContext, hostActivity);
        folderAdapter = new FolderListAdapter(folderItems, hostContext);
        binding.photoRecyclerView.setLayoutManager(gridLayoutManager);
        binding.photoRecyclerView.setAdapter(photoAdapter);
        binding.photoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling comes to rest, another page is appended while pending photos
                // exist, wherever the list is scrolled to.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingItems.size() > 0) {
                    loadNextPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = gridLayoutManager.findFirstVisibleItemPosition();
                int last = gridLayoutManager.findLastVisibleItemPosition();
                // The scroll-to-top button appears once the first visible item is past position
                // 15, about five rows of three down.
                if (first > 15) {
                    binding.scrollTopButton.show();
                } else {
                    binding.scrollTopButton.hide();
                }
                // While scrolling down, a page is appended as soon as the last item in
                // displayItems becomes visible.
                if (dy > 0 && pendingItems.size() > 0 && last >= displayItems.size() - 1) {
                    loadNextPage();
                }
            }
        });
        binding.scrollTopButton.setOnClickListener(this::scrollToTop);
        binding.folderRecyclerView.setLayoutManager(folderLayoutManager);
        binding.folderRecyclerView.setAdapter(folderAdapter);
        // Setting a listener, even null, makes the folder panel clickable, so taps on its empty
        // area are taken by the panel rather than passing through.
        binding.folderListLayout.setOnClickListener(null);
        binding.folderToggleLayout.setOnClickListener(this::toggleFolderList);
        // Album loading and the header ad start last, after the views and adapters they update are
        // in place.
        startLoadingAlbums();
        loadAdsIfAllowed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the Google banner is kept in a field, so it is the one ad view destroyed here.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        forceGarbageCollection();
    }

    @Override
    protected void onPause() {
        this.isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.isPaused = false;
        super.onResume();
    }

    /**
     * Returns true when either of the two Facebook package names is installed. Only a
     * NameNotFoundException on the first lookup leads to the second, and any exception from the
     * second gives false.
     */
    public Boolean isFacebookInstalled() {
        try {
            hostContext.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                hostContext.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }

    /**
     * Reverses the opening step of toggleFolderList by showing the photo grid again and restoring
     * the down arrow; it is public, so it can be called from outside this class.
     */
    public void collapseFolderList() {
        binding.folderListLayout.setVisibility(View.GONE);
        binding.photoListLayout.setVisibility(View.VISIBLE);
        binding.arrowImage.setImageResource(R.drawable.ic_down_arrow);
    }

    /**
     * Turns a loaded Google native ad into a grid cell. It inflates gallery_native_google, binds
     * every asset view to the NativeAdView, fills the ones that have data and puts the view into
     * displayItems at position, replacing the null slot. A null ad still produces a cell, with the
     * text block made invisible.
     */
    public void populateGoogleNativeAd(final NativeAd nativeAd, final int position) {
        NativeAdView adView =
                (NativeAdView) hostContext.getLayoutInflater().inflate(R.layout.gallery_native_google, null);
        TextView headlinehide = adView.findViewById(R.id.ad_headlinehidden);
        Log.e("populateAdsCalled", "true");
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        LinearLayout lltext = (LinearLayout) adView.findViewById(R.id.lladview);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        if (nativeAd != null) {

            if (nativeAd.getHeadline() != null) {
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            }
            if (nativeAd.getMediaContent() != null) {
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }
            // The post delays the width read until after the hidden headline has been laid out.
            if (headlinehide != null) {
                // Limit the headline to the measured width of the hidden headline, or 100 as a fallback.
                headlinehide.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = headlinehide.getWidth();
                        if (width <= 0) {
                            width = headlinehide.getWidth();
                            if (width <= 0) {
                                ((TextView) adView.getHeadlineView()).setMaxWidth(AppUtils.dpToPx(100.0));
                                return;
                            }
                        }
                        ((TextView) adView.getHeadlineView()).setMaxWidth(width);
                    }
                });
            }

            // Body and call to action are set to GONE when the ad has none, so their space
            // collapses.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());

            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            // Icon, price, store, star rating and advertiser are filled where data exists, but
            // their views are set to GONE in every case, so only the headline, media, body and
            // call to action are visible.
            if (nativeAd.getIcon() != null) {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            adView.getIconView().setVisibility(View.GONE);

            nativeAd.getPrice();
            adView.getPriceView().setVisibility(View.GONE);

            nativeAd.getStarRating();
            adView.getStoreView().setVisibility(View.GONE);

            // The Double rating goes through a string to become the float the RatingBar takes.
            if (nativeAd.getStarRating() != null) {
                ((RatingBar) adView.getStarRatingView()).setRating(Float.parseFloat("" + nativeAd.getStarRating()));
            }
            adView.getStarRatingView().setVisibility(View.GONE);

            if (nativeAd.getAdvertiser() != null) {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            }
            adView.getAdvertiserView().setVisibility(View.GONE);
            lltext.setVisibility(View.VISIBLE);
            // setNativeAd comes after the asset views are filled and bound, so the ad is tied to
            // the finished view.
            adView.setNativeAd(nativeAd);
        } else {
            lltext.setVisibility(View.INVISIBLE);
        }
        Log.e("photosarray", "" + position);
        // As in populateFbNativeAd, the slot is replaced and the adapter is told to rebind only
        // that position.
        displayItems.set(position, adView);
        photoAdapter.notifyItemChanged(position);
    }


}
