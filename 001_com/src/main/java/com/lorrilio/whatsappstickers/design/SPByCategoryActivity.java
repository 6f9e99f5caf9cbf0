/*
 * Shows a paged list of sticker packs for one category and places ads around it. The category id
 * and name come from the launching intent. Each page is requested through Retrofit with the ids
 * already shown and the chosen sort key, and new packs are appended to one shared list that the
 * adapter reads. A swipe, a new sort order or a remove-ads broadcast empties the list and starts
 * again from the first page. After Firebase Remote Config is fetched, a banner chain is loaded and
 * a 500 ms timer preloads an interstitial when the interval allows. showAdThenDetails then shows
 * that ad or goes straight to openDetails, which opens the selected pack or, after a back press,
 * finishes the screen.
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
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.EndlessRecyclerViewScrollListener;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.lorrilio.whatsappstickers.adapter.Adapter_StickerPack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.lorrilio.whatsappstickers.utils.AppUtils;

import com.lorrilio.whatsappstickers.databinding.ActivitySpbyCategoryBinding;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutSortbySpBinding;

import com.lorrilio.whatsappstickers.model.Model_Search_StickerPack;

import com.lorrilio.whatsappstickers.nativeAdTemplates.NativeTemplateStyle;

import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.lorrilio.whatsappstickers.R;

/**
 * Holds the list, paging and ad state in plain fields. Network callbacks, ad callbacks, broadcast
 * receivers and the timer's posted task all read and write these fields on the main thread.
 */
public class SPByCategoryActivity extends AppCompatActivity {
    /**
     * Shared with the adapter through its constructor, so it is changed in place and never
     * replaced; each change is followed by a notify call.
     */
    ArrayList<StickerPack> stickerPacks = new ArrayList<>();
    ActivitySpbyCategoryBinding binding;
    Adapter_StickerPack adapter;
    /**
     * Count of packs already turned into stickers and reported to the adapter. Each successful
     * page processes only indices from this value up to the list size.
     */
    int loadedCount = 0;
    int categoryId = 0;
    Activity activity;
    /**
     * The one request in flight; it is kept so that a new load can cancel it.
     */
    private Call<Model_Search_StickerPack> stickerPacksCall;
    /**
     * Passed as the second argument of getStickerPacks on paging and retry. reloadStickers empties it so
     * the first page is requested with no ids.
     */
    String packIds = "";
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * True while a next-page request is pending. A failed next page leaves it true, so showRetry
     * picks the load-more error row, and onLoadMore does nothing until a retry succeeds.
     */
    boolean isLoadingMore = false;
    /**
     * Stops showRetry from being called again while an error view is already up; the retry and
     * reload handlers clear it.
     */
    boolean retryVisible = false;
    /**
     * Set by the download broadcast; nothing in this class reads it.
     */
    boolean hasDownloaded = false;
    /**
     * Set by each sort option so that the next successful page scrolls the list back to the top.
     */
    boolean sortChanged = false;
    /**
     * True while a pull-to-refresh reload runs; onLoadMore and onRefresh both refuse to start
     * while it is set.
     */
    boolean refreshing = false;
    private BroadcastReceiver downloadReceiver;
    private String sortOrder = "newest";
    /**
     * downloadedPosition and selectedIndex are public so other classes can set them; this class
     * only reads them. selectedIndex must be a valid index into stickerPacks when openDetails
     * runs.
     */
    public int downloadedPosition = 0;
    private FirebaseRemoteConfig remoteConfig;
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    private InterstitialAd fbInterstitialAd;
    AdView bannerAdView;
    private Timer timer;
    /**
     * True from the timer requesting an interstitial until that ad is shown or fails, so each 500
     * ms tick does not start another load.
     */
    private boolean isAdPending = false;
    /**
     * Read from remote config; while false, the timer task never loads an interstitial.
     */
    private boolean adsEnabled = false;
    /**
     * Minimum gap in milliseconds between interstitials, from remote config; it stays 0 until the
     * fetch succeeds.
     */
    private long adTimeout = 0;
    /**
     * Kept in step with onPause and onResume so that no ad is loaded or shown while the screen is
     * not in front.
     */
    private boolean isPaused = false;
    private BroadcastReceiver removeAdsReceiver;
    /**
     * Set only by a back press. It makes openDetails finish the screen instead of opening a pack.
     */
    private boolean isBackPressed = false;

    public String extraText = "";
    public int selectedIndex = 0;
    /**
     * Set once MobileAds initialisation reports back, so loadInterstitial stops initialising
     * again.
     */
    boolean adConfigLoaded = false;

    /**
     * Created on the main thread in onCreate, so tasks posted from the timer thread run on the UI
     * thread.
     */
    private Handler handler;
    private NativeAd nativeAd;

    /**
     * Height in physical pixels of the default display. The ad layouts switch to a larger template
     * above 1280.
     */
    private int getScreenHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Checks whether either of two packages is installed. The first lookup's NameNotFoundException
     * falls through to the second lookup, and any exception there gives false.
     */
    private boolean isFacebookInstalled() {
        try {
            activity.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                activity.getPackageManager().getApplicationInfo("com.facebook.lite", 0);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /**
     * Looks up the platform's status bar height dimen and returns 0 when that resource does not
     * exist.
     */
    private int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        showAdThenDetails();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On KitKat the status bar is made translucent and a view of its height, carrying the
        // toolbar gradient, is drawn over it. From Lollipop on, the window draws the bar itself in
        // transparent with the gradient as the window background.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = getStatusBarHeight(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = new View(this);
            view.setLayoutParams(params);
            view.getLayoutParams().height = statusBarHeight;
            ((ViewGroup) window.getDecorView()).addView(view);
            view.setBackground(getResources().getDrawable(R.drawable.gradient_home_toolbar));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_home_toolbar);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
            window.setBackgroundDrawable(background);
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_spby_category);
        // Looper.myLooper is the main looper here because onCreate runs on the UI thread.
        handler = new Handler(Looper.myLooper());
        activity = this;

        // On KitKat the layout's own spacer takes the status bar height, so content starts below
        // the translucent bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            binding.statusBarView.setLayoutParams(params);
            binding.statusBarView.setVisibility(View.VISIBLE);
        }
        // A missing CatID falls back to category 0.
        categoryId = getIntent().getIntExtra("CatID", 0);
        binding.tvCategoryName.setText(getIntent().getStringExtra("CatName"));
        binding.ivBack.setOnClickListener(this::onBackClicked);
        adapter = new Adapter_StickerPack(stickerPacks, activity);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, LinearLayoutManager.VERTICAL);
        binding.rvStickerPacks.setLayoutManager(mLayoutManager);
        binding.rvStickerPacks.setAdapter(adapter);
        // Up to 200 off-screen rows are kept bound, so scrolling back does not rebind them.
        binding.rvStickerPacks.setItemViewCacheSize(200);
        scrollListener = new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // The grid has one span, so index 0 of the array is the first visible row. The
                // scroll-to-top button appears once that row is past position 5.
                int firstVisible = mLayoutManager.findFirstVisibleItemPositions(null)[0];
                if (firstVisible > 5) {
                    binding.fabScrollTop.show();
                } else {
                    binding.fabScrollTop.hide();
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Paging is skipped while another page or a refresh is pending. The request sends
                // every id loaded so far.
                if (!isLoadingMore && !refreshing) {
                    isLoadingMore = true;
                    setLoadingMoreVisible(true);
                    loadStickers(categoryId, packIds, sortOrder);
                }
            }
        };
        binding.rvStickerPacks.addOnScrollListener(scrollListener);

        binding.swipeRefresh.setColorSchemeColors(getResources().getIntArray(R.array.androidcolors));
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);

        binding.tvRateLater.setOnClickListener(this::onRateLaterClicked);
        binding.tvRateNow.setOnClickListener(this::onRateNowClicked);
        binding.fabScrollTop.setOnClickListener(this::onScrollTopClicked);
        binding.ivSort.setOnClickListener(this::onSortClicked);
        // The first page is requested with no ids.
        loadStickers(categoryId, "", sortOrder);
        // The row at downloadedPosition is redrawn only when the broadcast carries
        // Downloaded=true. Any non-null intent still sets hasDownloaded.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    SPByCategoryActivity.this.hasDownloaded = true;
                    if (adapter != null) {
                        boolean downloadedBool = intent.getBooleanExtra("Downloaded", false);
                        if (downloadedBool) {
                            adapter.notifyItemChanged(downloadedPosition);
                        }
                    }
                }
            }
        };
        // The receivers registered here are unregistered in onDestroy.
        activity.registerReceiver(downloadReceiver, new IntentFilter("com.lorrilio.whatsappstickers.BR_DOWNLOADED"));
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        // Both setters are asynchronous. Until the fetch completes, the values come from the XML
        // defaults.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        // Ads and the timer start only from the fetch callback, not here in onCreate.
        fetchRemoteConfig();
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // Any remove-ads broadcast reloads the list from the first page.
        removeAdsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadStickers();
            }
        };
        activity.registerReceiver(removeAdsReceiver, new IntentFilter("com.lorrilio.whatsappstickers.BR_REMOVE_ADS"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each unregister sits in its own try, so a failure on the first does not skip the
            // second.
            unregisterReceiver(removeAdsReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
        // The interstitial timer stops with its screen.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void onBackClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (activity != null) {
            // The rating prompt appears only if the app is not yet marked rated and a sticker pack
            // has already been added.
            if (!AppPrefs.isRatedApp(activity)) {
                if (binding != null) {
                    if (AppPrefs.isStickerPackAdded(activity)) {
                        binding.rateLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void onRefresh() {
        // The swipe spinner is stopped at once; reloadStickers shows the main progress bar in its
        // place.
        binding.swipeRefresh.setRefreshing(false);
        if (!isLoadingMore && !refreshing) {
            refreshing = true;
            reloadStickers();
        }
    }

    private void onRateLaterClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        // "Later" marks the app rated, so onResume never shows the prompt again.
        AppPrefs.setRatedApp(activity, true);
        binding.rateLayout.setVisibility(View.GONE);
    }

    private void onRateNowClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        binding.rateLayout.setVisibility(View.GONE);
        rateApp();
    }

    private void onScrollTopClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        binding.rvStickerPacks.smoothScrollToPosition(0);
    }

    private void onSortClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        showSortDialog();
    }

    /**
     * Keeps the Google native ad in a field and hands it to the template view with default styles.
     */
    private void bindNativeAd(NativeAd ad) {
        nativeAd = ad;
        NativeTemplateStyle styles;
        styles = new NativeTemplateStyle.Builder().build();
        binding.templateView.setStyles(styles);
        binding.templateView.setNativeAd(nativeAd);
    }

    /**
     * fbInterstitialAd must already be created, which loadInterstitial does first. The pack opens
     * only when the ad is dismissed.
     */
    private void loadFbInterstitial() {
        // The listener only clears isAdPending on error; the call to open the pack happens in
        // onInterstitialDismissed.
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = fbInterstitialAd.buildLoadAdConfig();
        loadAdConfig.withAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
                isAdPending = false;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                openDetails();
            }
        });
        fbInterstitialAd.loadAd(loadAdConfig.build());
    }

    /**
     * Called by MobileAds.initialize when it completes; the status itself is ignored.
     */
    private void onAdConfigReady(InitializationStatus initializationStatus) {
        adConfigLoaded = true;
    }

    // ── Callback for remote config fetch ─────────────────────────────────────
    private void onRemoteConfigFetched(com.google.android.gms.tasks.Task<?> task) {
        // On failure nothing is set up: no banner, no timer, and adTimeout stays 0.
        if (task.isSuccessful()) {
            remoteConfig.activate();
            if (!AppPrefs.isAdsRemoved(activity)) {
                // Stored in the shared AppUtils flag, which loadInterstitial reads to choose the
                // network.
                AppUtils.fbInterstitialEnabled = remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook");
                adsEnabled = remoteConfig.getString(AppUtils.TIMED_AD_KEY).equalsIgnoreCase("true");
                // A value that is not a whole number makes parseLong throw NumberFormatException.
                adTimeout = Long.parseLong(remoteConfig.getString(AppUtils.AD_INTERVAL_KEY));
                loadBannerAd();
                // Runs only when ads are not removed. onDestroy cancels this timer.
                timer = new Timer("SPByCatActivity");
                // The first tick comes after 500 ms, then one every 500 ms.
                timer.schedule(adTimerTask, 500, 500);
            }
        }
    }

    /**
     * A new call cancels the previous one, so a stale page cannot be appended. A cancelled call
     * reports to onFailure, which then does nothing. Offline, the same progress and retry rules
     * run without a request.
     */
    private void loadStickers(int categoryId, final String packIds, String sortOrder) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            RetrofitInterfaces api = RetrofitClient.getRetrofit().create(RetrofitInterfaces.class);
            if (stickerPacksCall != null) {
                stickerPacksCall.cancel();
            }
            stickerPacksCall = api.getStickerPacks(categoryId, packIds, sortOrder);
            stickerPacksCall.enqueue(new Callback<Model_Search_StickerPack>() {
                @Override
                public void onFailure(Call<Model_Search_StickerPack> call, Throwable t) {
                    // Only a real failure hides the spinner and shows an error. isLoadingMore
                    // stays as it was, so showRetry picks the load-more row for a failed next
                    // page.
                    if (!call.isCanceled()) {
                        if (isLoadingMore) {
                            setLoadingMoreVisible(false);
                        } else {
                            setLoadingVisible(false);
                        }
                        if (!retryVisible) {
                            showRetry();
                        }
                        Log.i("Templates>>>", Log.getStackTraceString(t));
                    }
                }

                @Override
                public void onResponse(Call<Model_Search_StickerPack> call, Response<Model_Search_StickerPack> response) {
                    // Only a body whose result is "success", in any case, counts as a page;
                    // anything else takes the error branch below.
                    if (response.body() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        stickerPacks.addAll(response.body().getArrayList());
                        for (int i = loadedCount; i < stickerPacks.size(); i++) {
                            String stickerIds = stickerPacks.get(i).getStickerImages();
                            ArrayList<Sticker> stickers = new ArrayList<>();
                            // Each pack's comma-separated image ids become one Sticker per id; for
                            // example "a,b,c" gives three.
                            String[] ids = stickerIds.split(",");
                            for (String id : ids) {
                                stickers.add(new Sticker(id));
                            }
                            stickerPacks.get(i).setStickers(stickers);
                            // The index is counted over the whole list, not the page, so positions
                            // 2, 5, 8 and so on are marked selected across pages.
                            if ((i + 1) % 3 == 0) {
                                stickerPacks.get(i).setSelected(true);
                            } else {
                                stickerPacks.get(i).setSelected(false);
                            }
                        }
                        // For example, with 10 packs loaded and 8 new ones, rows 10 to 17 are
                        // inserted and loadedCount becomes 18.
                        adapter.notifyItemRangeInserted(loadedCount, stickerPacks.size() - loadedCount);
                        // Each new id is added with a leading comma, so ids 12 and 15 on an empty
                        // string give ",12,15".
                        for (int i = loadedCount; i < stickerPacks.size(); i++) {
                            SPByCategoryActivity.this.packIds = SPByCategoryActivity.this.packIds + "," + stickerPacks.get(i).getIdentifier();
                        }
                        // Must follow the two loops above, which both start from the old count.
                        loadedCount = stickerPacks.size();
                        if (sortChanged) {
                            sortChanged = false;
                            binding.rvStickerPacks.smoothScrollToPosition(0);
                        }
                        if (refreshing) {
                            refreshing = false;
                        }
                        if (isLoadingMore) {
                            isLoadingMore = false;
                            setLoadingMoreVisible(false);
                        }
                        setLoadingVisible(false);
                    } else {
                        // Skipped while the screen is finishing. A failed next page only hides its
                        // spinner and shows no error; a failed first page shows the retry view.
                        if (!activity.isFinishing()) {
                            if (refreshing) {
                                refreshing = false;
                            }
                            if (isLoadingMore) {
                                isLoadingMore = false;
                                setLoadingMoreVisible(false);
                            } else {
                                setLoadingVisible(false);
                                if (!retryVisible) {
                                    showRetry();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            // isLoadingMore is not cleared offline, so the load-more error row is chosen by
            // showRetry.
            if (refreshing) {
                refreshing = false;
            }
            if (isLoadingMore) {
                setLoadingMoreVisible(false);
            } else {
                setLoadingVisible(false);
            }
            if (!retryVisible) {
                showRetry();
            }
        }
    }

    /**
     * Retries the full-screen error state with the ids gathered so far.
     */
    private void onRetryClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        retryVisible = false;
        binding.errorLayout.layoutTryAgain.setVisibility(View.GONE);
        setLoadingVisible(true);
        loadStickers(categoryId, packIds, sortOrder);
    }

    /**
     * Retries a failed next page. isLoadingMore is still true, so the response clears it and the
     * load-more spinner.
     */
    private void onReloadClicked(View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        binding.loadMoreErrorLayout.setVisibility(View.GONE);
        setLoadingMoreVisible(true);
        retryVisible = false;
        loadStickers(categoryId, packIds, sortOrder);
    }

    /**
     * Marks the app rated before leaving, then opens the store app's market URI.
     */
    private void rateApp() {
        AppPrefs.setRatedApp(activity, true);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getResources().getString(R.string.app_playstore_path))));
        }
    }

    /**
     * Fallback chain: Google banner fails → Google native → this native banner. The chain ends at
     * its onError.
     */
    private void loadNativeBannerAd() {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_EntryActivity_native_banner));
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
                // Callbacks for any other ad instance are ignored.
                if (nativeBannerAd != ad) {
                    return;
                }
                binding.nativeAdLayout.setVisibility(View.VISIBLE);
                showNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        nativeBannerAd.loadAd(loadAdConfig);
    }

    /**
     * Builds a native banner view into nativeAdLayout and registers only the title and the
     * call-to-action button as clickable.
     */
    private void showNativeBannerAd(NativeBannerAd nativeBannerAd) {
        // Any earlier registration is cleared before the views are registered again.
        nativeBannerAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout adView;
        int screenHeight = getScreenHeight();
        // For example, a 1920 px screen gets the layout with media, and a 1280 px screen gets the
        // smaller one.
        if (screenHeight > 1280) {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_100_media, binding.nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.fb_template_view_70, binding.nativeAdLayout, false);
        }
        binding.nativeAdLayout.addView(adView);
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        // The ad choices view is placed first in its container after the container is emptied.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, binding.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdHeadline = adView.findViewById(R.id.body);
        MediaView nativeAdMedia = adView.findViewById(R.id.ad_media);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdCallToAction.setAllCaps(true);
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdHeadline());
        nativeAdHeadline.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeBannerAd.registerViewForInteraction(adView, nativeAdMedia, clickableViews);
    }

    /**
     * Second link of the banner chain. It uses the same 1280 px height rule to pick a template,
     * and on failure hides the template and tries the native banner.
     */
    private void loadGoogleNativeAd() {
        if (getScreenHeight() > 1280) {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_100_media);
        } else {
            binding.templateView.setTemplateType(R.layout.gnt_template_view_70);
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.gl_EntryActivity_native_banner));
        // The loaded ad reaches bindNativeAd, which fills the template; onAdLoaded only makes it
        // visible.
        builder.forNativeAd(this::bindNativeAd);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                binding.templateView.setVisibility(View.GONE);
                binding.templateContainer.setVisibility(View.GONE);
                loadNativeBannerAd();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                binding.templateView.setVisibility(View.VISIBLE);
                binding.templateContainer.setVisibility(View.VISIBLE);
            }
        }).build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * The remote key picks the banner network. The one path also requires the helper app check to
     * pass and has no fallback; the other path falls back to a Google native ad on failure.
     */
    private void loadBannerAd() {
        if (remoteConfig.getString("ad_network_21_ws").equalsIgnoreCase("facebook") && isFacebookInstalled()) {
            bannerAdView = new AdView(activity, getResources().getString(R.string.fb_sp_by_cat_banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            // The container is shown only once the banner has loaded.
            bannerContainer.addView(bannerAdView);
            AdView.AdViewLoadConfigBuilder adViewLoadConfigBuilder = bannerAdView.buildLoadAdConfig();
            adViewLoadConfigBuilder.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    super.onAdLoaded(ad);
                    bannerContainer.setVisibility(View.VISIBLE);
                }
            });
            AdView.AdViewLoadConfig loadConfig = adViewLoadConfigBuilder.build();
            bannerAdView.loadAd(loadConfig);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
            // On failure the banner is hidden and the chain moves on to loadGoogleNativeAd.
            binding.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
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

    /**
     * Preloads one interstitial for showAdThenDetails. The network is chosen by the remote flag
     * and the package check, and the ad is kept in fbInterstitialAd or interstitialAd.
     */
    private void loadInterstitial() {
        if (AppUtils.fbInterstitialEnabled && isFacebookInstalled()) {
            fbInterstitialAd = new InterstitialAd(activity, getResources().getString(R.string.fb_sp_by_cat_inter));
            // The timer task already runs on the main thread, so runOnUiThread runs this at once.
            runOnUiThread(this::loadFbInterstitial);
        } else {
            if (!adConfigLoaded) {
                // Initialisation starts once; the load below is issued without waiting for it to
                // finish.
                MobileAds.initialize(getApplicationContext(), this::onAdConfigReady);
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // Dismissal, or a failure to show, opens the pack through openDetails.
            com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.gl_sp_by_cat_inter), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            super.onAdFailedToLoad(error);
                            // With no ad loaded, showAdThenDetails goes straight to openDetails,
                            // and a later tick loads again.
                            interstitialAd = null;
                            isAdPending = false;
                        }

                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                            super.onAdLoaded(ad);
                            interstitialAd = ad;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    openDetails();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    openDetails();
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
     * Resets the paging state and empties the list before requesting the first page.
     * notifyDataSetChanged is called before any new rows arrive, so the adapter never holds
     * positions that no longer exist.
     */
    private void reloadStickers() {
        // Without these resets, the next page would exclude the old ids and would start processing
        // at the old count.
        packIds = "";
        loadedCount = 0;
        setLoadingVisible(true);
        setLoadingMoreVisible(false);
        stickerPacks.clear();
        adapter.notifyDataSetChanged();
        loadStickers(categoryId, "", sortOrder);
    }

    private void setLoadingMoreVisible(boolean visible) {
        binding.progressLoadMore.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setLoadingVisible(boolean visible) {
        binding.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * On a back press this only finishes the screen. Otherwise it opens the details screen for the
     * pack at selectedIndex and passes its tray URL, title, numeric id, publisher and category as
     * extras.
     */
    private void openDetails() {
        if (!isBackPressed) {
            Intent detailsIntent = new Intent(activity, SPDetailsActivity.class);
            // CLEAR_TOP removes any activities above an existing details instance instead of
            // stacking another one.
            detailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailsIntent.putExtra("isFrom", "SPByCat");
            detailsIntent.putExtra("TrayUrl", stickerPacks.get(selectedIndex).getTrayImageUrl());
            detailsIntent.putExtra("PackName", stickerPacks.get(selectedIndex).getTitle());
            // The identifier is parsed to an int, so an id that is not numeric throws
            // NumberFormatException.
            detailsIntent.putExtra("PID", Integer.parseInt(stickerPacks.get(selectedIndex).getIdentifier()));
            detailsIntent.putExtra("AuthorName", stickerPacks.get(selectedIndex).getPublisher());
            detailsIntent.putExtra("CatName", stickerPacks.get(selectedIndex).getCategoryName());
            startActivity(detailsIntent);
        } else {
            activity.finish();
        }
    }

    // ── Fetch remote config ───────────────────────────────────────────────────
    private void fetchRemoteConfig() {
        // Cached values younger than 3600 seconds are used without a network request.
        remoteConfig.fetch(3600L)
                .addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    // ── Show ad if due then open sticker detail ───────────────────────────────
    public void showAdThenDetails() {
        // The same rule as the timer: with adTimeout 30000, an ad is due once more than 20500 ms
        // have passed since the last one.
        long timeSinceLastAd = System.currentTimeMillis() - AppPrefs.getLastAdTime(activity);
        if (!AppPrefs.isAdsRemoved(activity)) {
            if (remoteConfig.getString(AppUtils.INTERSTITIAL_AD_KEY).equalsIgnoreCase("facebook") && isFacebookInstalled()) {
                // When shown, the pack opens from the dismiss listener, not from here.
                if (timeSinceLastAd > adTimeout - 9500 && !isPaused) {
                    if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                        fbInterstitialAd.show();
                        isAdPending = false;
                        AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                    } else {
                        openDetails();
                    }
                } else {
                    openDetails();
                }
            } else {
                if (timeSinceLastAd > adTimeout - 9500 && !isPaused) {
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                        // A Google interstitial is used once. Clearing it and isAdPending lets the
                        // timer preload the next one.
                        interstitialAd = null;
                        isAdPending = false;
                        AppPrefs.setLastAdTime(activity, System.currentTimeMillis());
                    } else {
                        openDetails();
                    }
                } else {
                    openDetails();
                }
            }
        } else {
            openDetails();
        }
    }

    // ── Periodic ad task every 500ms ──────────────────────────────────────────
    private TimerTask adTimerTask = new TimerTask() {
        @Override
        public void run() {
            handler.post(this::showAdIfDue);
        }

        private void showAdIfDue() {
            if (adsEnabled) {
                long timeSinceLastAd = System.currentTimeMillis() - AppPrefs.getLastAdTime(activity);
                // Loads at most one ad at a time and only when the interval has passed.
                // isAdPending stays set until the ad is shown or fails.
                if (timeSinceLastAd > adTimeout - 9500 && !isAdPending && !isPaused) {
                    isAdPending = true;
                    loadInterstitial();
                }
            }
        }
    };

    /**
     * Preselects the current order. Each option dismisses the dialog, stores its key, sets
     * sortChanged and reloads from the first page. The keys are sent to getStickerPacks as they stand.
     */
    public void showSortDialog() {
        DialogLayoutSortbySpBinding viewBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_layout_sortby_sp, null, false);
        Dialog sortDialog = new Dialog(activity, R.style.UploadDialog);
        sortDialog.setContentView(viewBinding.getRoot());
        sortDialog.show();
        // The premium option is hidden on this screen.
        viewBinding.rbPremium.setVisibility(View.GONE);
        viewBinding.layoutCloseDialog.setOnClickListener(v -> dismissDialog(sortDialog, v));
        // setOnClickListener makes the panel clickable even with a null listener, so taps on it
        // are taken there.
        viewBinding.layoutMain.setOnClickListener(null);
        // A sort key outside these five leaves no option checked.
        if (sortOrder.equalsIgnoreCase("a_to_z")) {
            viewBinding.rbAz.setChecked(true);
        } else if (sortOrder.equalsIgnoreCase("z_to_a")) {
            viewBinding.rbZa.setChecked(true);
        } else if (sortOrder.equalsIgnoreCase("popular")) {
            viewBinding.rbPopular.setChecked(true);
        } else if (sortOrder.equalsIgnoreCase("newest")) {
            viewBinding.rbLatest.setChecked(true);
        } else if (sortOrder.equalsIgnoreCase("oldest")) {
            viewBinding.rbOldest.setChecked(true);
        }
        viewBinding.rbAz.setOnClickListener(v -> setSortAtoZ(sortDialog, v));
        viewBinding.rbZa.setOnClickListener(v -> setSortZtoA(sortDialog, v));
        viewBinding.rbLatest.setOnClickListener(v -> setSortNewest(sortDialog, v));
        viewBinding.rbOldest.setOnClickListener(v -> setSortOldest(sortDialog, v));
        viewBinding.rbPopular.setOnClickListener(v -> setSortPopular(sortDialog, v));
    }

    /**
     * The clicked view is not used.
     */
    private static void dismissDialog(Dialog sortDialog, View v) {
        sortDialog.dismiss();
    }

    /**
     * Each sort handler differs only in the key it stores; an empty list is loaded for that key.
     */
    private void setSortPopular(Dialog sortDialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sortDialog.dismiss();
        sortOrder = "popular";
        sortChanged = true;
        reloadStickers();
    }

    private void setSortOldest(Dialog sortDialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sortDialog.dismiss();
        sortOrder = "oldest";
        sortChanged = true;
        reloadStickers();
    }

    private void setSortNewest(Dialog sortDialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sortDialog.dismiss();
        sortOrder = "newest";
        sortChanged = true;
        reloadStickers();
    }

    private void setSortZtoA(Dialog sortDialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sortDialog.dismiss();
        sortOrder = "z_to_a";
        sortChanged = true;
        reloadStickers();
    }

    private void setSortAtoZ(Dialog sortDialog, View v) {
        AppUtils.playSound(activity, R.raw.button_tap);
        sortDialog.dismiss();
        sortOrder = "a_to_z";
        sortChanged = true;
        reloadStickers();
    }

    /**
     * Marks the error as shown and chooses the load-more row when a next page failed, or else the
     * full-screen try-again view.
     */
    @SuppressLint("SetTextI18n")
    public void showRetry() {
        retryVisible = true;
        if (isLoadingMore) {
            binding.loadMoreErrorLayout.setVisibility(View.VISIBLE);
        } else {
            binding.errorLayout.layoutTryAgain.setVisibility(View.VISIBLE);
        }
        // The listeners are set again on each call, so the latest handlers are always used.
        binding.errorLayout.cvTryAgain.setOnClickListener(v -> onRetryClicked(v));
        binding.loadMoreRetryButton.setOnClickListener(v -> onReloadClicked(v));
    }

}
