/*
 * Shows a paged feed of sticker packs fetched with Retrofit in a one-column grid, with
 * pull-to-refresh, endless scrolling, a sort dialog, retry panels, rate, help and premium banners,
 * and a one-time push token registration. The fields arrayList, previousPosition and strLoadedIds
 * together act as the paging cursor. getStickerPack grows them, and restList clears them before
 * asking again for the first page. The flags flagLoadMore, flagSwipe and flagSortBy stop requests
 * from overlapping and decide which spinner or retry panel to show. onCreateView must run first,
 * because it sets mContext and mBinding, which every other method uses.
 */
package com.lorrilio.whatsappstickers.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.adapter.Adapter_StickerPack;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.DialogLayoutSortbySpBinding;
import com.lorrilio.whatsappstickers.databinding.FragmentHomeFeedsBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.model.ModelFCMUpdate;
import com.lorrilio.whatsappstickers.model.Model_Search_StickerPack;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;
import com.lorrilio.whatsappstickers.utils.AppPrefs;
import com.lorrilio.whatsappstickers.utils.EndlessRecyclerViewScrollListener;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Home_Feeds extends Fragment {

    /**
     * Handed to the adapter in onCreateView. getStickerPack appends to it and restList clears it,
     * and each change is followed by an adapter notification.
     */
    public ArrayList<StickerPack> arrayList = new ArrayList<>();
    public Adapter_StickerPack adapterStickerPack;
    private FragmentHomeFeedsBinding mBinding;
    private Activity mContext;
    /**
     * Must be one of the six keys matched in showSortByDailog. It is sent with every page request.
     */
    private String sortBy = "newest";
    /**
     * Number of packs already parsed, which is also the index where the next response's packs
     * begin. For example, after a first page of 20 it is 20, so the second page is parsed from
     * index 20 to 39.
     */
    private int previousPosition = 0;
    /**
     * Identifiers of every loaded pack, each preceded by a comma, sent as the ids argument. It is
     * empty for a first-page request; after packs 7 and 9 it reads ",7,9".
     */
    private String strLoadedIds = "";
    /**
     * True while an endless-scroll request is pending. It blocks further load-more and
     * pull-to-refresh, and it makes showTryAgain pick the footer retry row.
     */
    private boolean flagLoadMore = false;
    /**
     * Latest page request, kept so it can be cancelled when a newer one starts.
     */
    private Call<Model_Search_StickerPack> call;
    /**
     * True while a retry panel is visible, so showTryAgain is not run again on top of it.
     */
    private boolean isShowDialog = false;
    /**
     * Set by a sort choice so that the next successful page scrolls the list back to the top.
     */
    private boolean flagSortBy = false;
    /**
     * True during a pull-to-refresh reload; onLoadMore will not start while it is set.
     */
    private boolean flagSwipe = false;
    private String BR_REMOVE_ADS = "com.lorrilio.whatsappstickers.BR_REMOVE_ADS";
    private BroadcastReceiver brRemoveAds;
    /**
     * Filled from ANDROID_ID in onCreateView and sent along with the push token.
     */
    private String DEVICE_ID = "";

    /**
     * Requests the packs that are not already in ids, in sortBy order. On success it appends them,
     * splits their sticker lists, notifies the adapter and extends the cursor. On a bad response,
     * a failure or no network, it clears the spinners and shows a retry panel.
     */
    private void getStickerPack(String ids, String sortBy) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            RetrofitInterfaces mInterface = RetrofitClient.getRetrofit().create(RetrofitInterfaces.class);
            // A cancelled call reaches onFailure, where the isCanceled check drops it, so a
            // replaced request cannot touch the list.
            if (call != null) {
                call.cancel();
            }
            call = mInterface.getStickerPacks(0, ids, sortBy);
            call.enqueue(new Callback<Model_Search_StickerPack>() {
                @Override
                public void onResponse(Call<Model_Search_StickerPack> call, Response<Model_Search_StickerPack> response) {
                    // A null body covers non-2xx responses. The result text is compared without
                    // regard to case.
                    if (response.body() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        arrayList.addAll(response.body().getArrayList());
                        // allPacks is filled only while it is empty, so only the first
                        // successful response after a reset supplies it. restList empties it
                        // again.
                        if (((EntryActivity) mContext).allPacks.size() == 0) {
                            ((EntryActivity) mContext).allPacks.addAll(response.body().getSearchStickers());
                        }

                        // Only indices from previousPosition onward are new. Each pack's sticker
                        // image string is split on commas into Sticker objects, so "a,b" gives two
                        // stickers.
                        for (int i = previousPosition; i < arrayList.size(); i++) {
                            String stickerImages = arrayList.get(i).getStickerImages();
                            ArrayList<Sticker> stickerArrayList = new ArrayList<>();

                            String[] stickerNames = stickerImages.split(",");

                            for (String s : stickerNames) {
                                stickerArrayList.add(new Sticker(s));
                            }
                            arrayList.get(i).setStickers(stickerArrayList);

                            // i is the index in the whole list, so the pattern carries across
                            // pages: indices 3, 7, 11 and so on are marked selected.
                            if (((i + 1) % 4) == 0) {
                                arrayList.get(i).setSelected(true);
                            } else {
                                arrayList.get(i).setSelected(false);
                            }
                        }

                        // Range is from the old size to the new size. For example,
                        // previousPosition 20 and size 40 inserts 20 items at 20.
                        adapterStickerPack.notifyItemRangeInserted(previousPosition, arrayList.size() - previousPosition);

                        // Must run before previousPosition moves, because it reads the same new
                        // range.
                        for (int i = previousPosition; i < arrayList.size(); i++) {
                            strLoadedIds = strLoadedIds + "," + arrayList.get(i).getIdentifier();
                        }
                        previousPosition = arrayList.size();

                        if (flagSortBy) {
                            flagSortBy = false;
                            // Scrolls only after the new data has arrived, not when the sort is
                            // picked.
                            mBinding.rvExplore.smoothScrollToPosition(0);
                        }
                        if (flagSwipe) {
                            flagSwipe = false;
                        }
                        if (flagLoadMore) {
                            flagLoadMore = false;
                            setLoadMore(false);
                        }
                        setLoading(false);
                    } else {
                        // Skips UI work if the host activity is finishing. A failed load-more only
                        // hides the footer spinner, while a failed first or refresh load shows the
                        // full retry panel.
                        if (!(mContext.isFinishing())) {
                            if (flagSwipe) {
                                flagSwipe = false;
                            }
                            if (flagLoadMore) {
                                flagLoadMore = false;
                                setLoadMore(false);
                            } else {
                                setLoading(false);
                                if (!isShowDialog) {
                                    showTryAgain();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Model_Search_StickerPack> call, Throwable t) {
                    // Cancelled calls are ignored because they were replaced on purpose.
                    // flagLoadMore stays set here, so showTryAgain picks the footer retry row and
                    // onLoadMore stays blocked until that retry succeeds.
                    if (!call.isCanceled()) {
                        if (flagLoadMore) {
                            setLoadMore(false);
                        } else {
                            setLoading(false);
                        }
                        if (!isShowDialog) {
                            showTryAgain();
                        }

                        Log.i("Templates>>>", Log.getStackTraceString(t));
                    }
                }
            });
        } else {
            // No request is made. This mirrors the failure path, with flagLoadMore likewise left
            // set.
            if (flagSwipe) {
                flagSwipe = false;
            }
            if (flagLoadMore) {
                setLoadMore(false);
            } else {
                setLoading(false);
            }
            if (!isShowDialog) {
                showTryAgain();
            }
        }
    }

    /**
     * Marks the app as rated before launching, so the banner stays hidden even if neither store
     * link opens. The market scheme is tried first, and the web path string resource is the
     * fallback.
     */
    private void rateMyApp() {
        AppPrefs.setRatedApp(mContext, true);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException exc) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getResources().getString(R.string.app_playstore_path))));
        }
    }

    /**
     * Resets paging state before refetching. Without clearing strLoadedIds and previousPosition,
     * the new first page would be requested and parsed as a continuation. A retry view hidden
     * for the fresh load may show again if it fails.
     */
    private void restList() {
        // isShowDialog is reset so that a failure of the fresh load can show its retry panel
        // again.
        strLoadedIds = "";
        previousPosition = 0;
        isShowDialog = false;

        setLoading(true);
        setLoadMore(false);

        arrayList.clear();
        ((EntryActivity) mContext).allPacks.clear();
        // A full refresh follows the clear, because the removed range is not reported item by
        // item.
        adapterStickerPack.notifyDataSetChanged();

        getStickerPack("", sortBy);
    }

    /**
     * Footer spinner, used for endless-scroll pages.
     */
    private void setLoadMore(boolean status) {
        if (status) {
            mBinding.pbLoadMore.setVisibility(View.VISIBLE);
        } else {
            mBinding.pbLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * Main spinner, used for first and refresh loads.
     */
    private void setLoading(boolean status) {
        if (status) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
        } else {
            mBinding.pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the panel by flagLoadMore and assigns both retry listeners. Each call replaces the
     * previous listeners.
     */
    private void showTryAgain() {
        isShowDialog = true;
        if (flagLoadMore) {
            mBinding.layoutTryMore.setVisibility(View.VISIBLE);
        } else {
            mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.VISIBLE);
        }

        // Retries with the current strLoadedIds. After restList that string is empty, so the first
        // page is requested again.
        mBinding.layoutTryAgain.cvTryAgain.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            isShowDialog = false;
            mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            setLoading(true);
            getStickerPack(strLoadedIds, sortBy);
        });

        // Shows the footer spinner and resends. flagLoadMore is still set from the failed attempt,
        // and the next success clears it.
        mBinding.tvRetryMore.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.layoutTryMore.setVisibility(View.GONE);
            setLoadMore(true);
            isShowDialog = false;
            getStickerPack(strLoadedIds, sortBy);
        });
    }

    /**
     * Sends the push token with the device id, a fixed app key and a number. Only a success
     * response stores a flag; failures just log.
     */
    private void updateFCMID(String deviceID, String fcmID) {
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            RetrofitInterfaces mInterface = RetrofitClient.getRetrofit().create(RetrofitInterfaces.class);
            mInterface.updateFCMIds(fcmID, deviceID, "wastickerapps", 2.1f).enqueue(new Callback<ModelFCMUpdate>() {
                @Override
                public void onResponse(Call<ModelFCMUpdate> call, Response<ModelFCMUpdate> response) {
                    if (response.body() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        // Makes the stored value non-empty, so onCreateView stops registering on
                        // later launches.
                        AppPrefs.setFCMID(mContext, "true");
                        Log.e("FCMID>>>", "Registred successfully!");
                    } else {
                        Log.e("FCMID>>>", "Not registred!");
                    }
                }

                @Override
                public void onFailure(Call<ModelFCMUpdate> call, Throwable t) {
                    Log.e("FCMID>>>", Log.getStackTraceString(t));
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_feeds, container, false);

        // Every cast to EntryActivity below assumes this host, and a different host would throw
        // ClassCastException.
        mContext = getActivity();

        //Bind adapter and layoutManager to recyclerview
        adapterStickerPack = new Adapter_StickerPack(arrayList, mContext);
        // A single span gives a plain vertical list. A staggered manager is used because the
        // scroll listener reads findFirstVisibleItemPositions.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        mBinding.rvExplore.setLayoutManager(layoutManager);
        mBinding.rvExplore.setAdapter(adapterStickerPack);

        DEVICE_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        //Endless scroll apply to recycleview
        EndlessRecyclerViewScrollListener recyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Prevents a page request from overlapping with another page request or a refresh.
                if (!flagLoadMore && !flagSwipe) {
                    flagLoadMore = true;
                    setLoadMore(true);
                    getStickerPack(strLoadedIds, sortBy);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With one span the array has one entry. The top button appears once the first
                // visible item is past index 5.
                int[] firstVisibleItemPositions = layoutManager.findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions[0] > 5) {
                    mBinding.fab.show();
                } else {
                    mBinding.fab.hide();
                }
            }
        };

        mBinding.rvExplore.addOnScrollListener(recyclerViewScrollListener);
        mBinding.swipeExplore.setColorSchemeColors(getResources().getIntArray(R.array.androidcolors));
        mBinding.swipeExplore.setOnRefreshListener(() -> {
            // The swipe indicator is cleared at once, and restList shows the main spinner instead.
            mBinding.swipeExplore.setRefreshing(false);
            if (!flagLoadMore && !flagSwipe) {
                flagSwipe = true;
                // restList is skipped while a load-more is pending, so the two never run together.
                restList();
            }
        });

        /*
         * Recyclerview performance improvement:
         * */
        mBinding.rvExplore.setItemViewCacheSize(200);


        //Click Listeners:

        mBinding.cvUsage.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "UsageActivity";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.tvNo.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            // Declining counts as rated, so onResume will not show the banner again.
            AppPrefs.setRatedApp(mContext, true);
            mBinding.llRateApp.setVisibility(View.GONE);
        });

        mBinding.tvYes.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.llRateApp.setVisibility(View.GONE);
            rateMyApp();
        });

        mBinding.cvFaqs.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "FAQs";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.fab.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.rvExplore.smoothScrollToPosition(0);
        });

        mBinding.fabCreatePack.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "CreateNewPack";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.fabCancel.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.llHelpOptions.setVisibility(View.GONE);
            AppPrefs.setHelpMode(mContext, false);
        });

        // Initial first-page load with the default sort.
        getStickerPack("", sortBy);

        if (!AppPrefs.getIsHelpMode(mContext)) {
            mBinding.llHelpOptions.setVisibility(View.GONE);
        }

        // The premium card appears only when the rate banner is hidden, help mode is off, ads are
        // not removed and premium stickers are not bought. onResume may hide it again.
        if (mBinding.llRateApp.getVisibility() == View.GONE &&
                !AppPrefs.getIsHelpMode(mContext) &&
                !AppPrefs.isAdsRemoved(mContext) &&
                !AppPrefs.isPremiumStickersPurchased(mContext)) {
            mBinding.cvGoPremium.setVisibility(View.VISIBLE);
        }

        mBinding.ivCancelGoPremium.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.cvGoPremium.setVisibility(View.GONE);
        });

        mBinding.cvGoPremium.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.cvGoPremium.setVisibility(View.GONE);
            ((EntryActivity) mContext).showComboDialog();
        });

        // Any broadcast with the BR_REMOVE_ADS action reloads the feed from the first page. It is
        // registered on the activity here and unregistered in onDestroyView.
        brRemoveAds = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restList();
            }
        };
        mContext.registerReceiver(brRemoveAds, new IntentFilter(BR_REMOVE_ADS));

        // The token is fetched each time the view is created, but it is sent only while the stored
        // FCMID is still empty.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            Log.i("FCMID>>>", "Generated!");
                            String fcmID = task.getResult().getToken();
                            if (AppPrefs.getFCMID(mContext).equalsIgnoreCase("")) {
                                updateFCMID(DEVICE_ID, fcmID);
                            }
                        } else {
                            Log.i("FCMID>>>", "Failed!");
                        }
                    }
                });

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Removes the receiver registered in onCreateView, so a broadcast after the view is
            // gone does not call restList.
            mContext.unregisterReceiver(brRemoveAds);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once a pack has been added and the app is not rated, the rate banner is shown. Help,
        // premium and help mode are turned off so that only the banner remains.
        if (mContext != null) {
            if (!AppPrefs.isRatedApp(mContext) && mBinding != null && AppPrefs.isStickerPackAdded(mContext)) {
                mBinding.llRateApp.setVisibility(View.VISIBLE);
                mBinding.llHelpOptions.setVisibility(View.GONE);
                mBinding.cvGoPremium.setVisibility(View.GONE);
                AppPrefs.setHelpMode(mContext, false);
            }
        }
    }

    /**
     * Public entry point for the host. It opens the sort dialog with the current key pre-checked.
     * Each option stores its key, sets flagSortBy, hides any visible retry panel and reloads
     * through restList.
     */
    public void showSortByDailog() {
        DialogLayoutSortbySpBinding mBindingDialog = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.dialog_layout_sortby_sp, null, false);
        final Dialog mDialog = new Dialog(mContext, R.style.UploadDialog);
        mDialog.setContentView(mBindingDialog.getRoot());
        mDialog.show();

        mBindingDialog.layoutCloseDialog.setOnClickListener(v -> mDialog.dismiss());
        // Setting any click listener makes the view clickable, so taps on the dialog body are
        // consumed there.
        mBindingDialog.layoutMain.setOnClickListener(null);

        // A key that matches none of these leaves every option unchecked.
        if (sortBy.equalsIgnoreCase("a_to_z")) {
            mBindingDialog.rbAz.setChecked(true);
        } else if (sortBy.equalsIgnoreCase("z_to_a")) {
            mBindingDialog.rbZa.setChecked(true);
        } else if (sortBy.equalsIgnoreCase("popular")) {
            mBindingDialog.rbPopular.setChecked(true);
        } else if (sortBy.equalsIgnoreCase("newest")) {
            mBindingDialog.rbLatest.setChecked(true);
        } else if (sortBy.equalsIgnoreCase("oldest")) {
            mBindingDialog.rbOldest.setChecked(true);
        } else if (sortBy.equalsIgnoreCase("premium")) {
            mBindingDialog.rbPremium.setChecked(true);
        }

        // set listeners
        mBindingDialog.rbAz.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "a_to_z";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });

        // Same steps as a_to_z, with the key z_to_a.
        mBindingDialog.rbZa.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "z_to_a";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });

        // Same steps, restoring the default key newest.
        mBindingDialog.rbLatest.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "newest";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });

        // Same steps, with the key oldest.
        mBindingDialog.rbOldest.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "oldest";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });

        // Same steps, with the key popular.
        mBindingDialog.rbPopular.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "popular";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });

        // Same steps, with the key premium. The server applies this key like the others.
        mBindingDialog.rbPremium.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mDialog.dismiss();
            sortBy = "premium";
            flagSortBy = true;
            if (mBinding.layoutTryAgain.layoutTryAgain.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            } else if (mBinding.layoutTryMore.getVisibility() == View.VISIBLE) {
                mBinding.layoutTryMore.setVisibility(View.GONE);
            }
            restList();
        });
    }
}
