/*
 * Shows sticker pack categories in a two-column grid, loading them from a Retrofit endpoint the
 * first time the fragment resumes. A reply whose result is "success" is appended to the list the
 * adapter reads. The adapter is then refreshed and the progress bar hidden. Any other outcome (no
 * network, failed call, missing or non-success body) hides the progress bar and reveals a
 * try-again panel whose button repeats the request. Two floating buttons either scroll the grid
 * back to the top or ask the host EntryActivity to open the pack creator.
 */
package com.lorrilio.whatsappstickers.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.adapter.Adapter_Pack_Categories;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.FragmentPackCategoriesBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.model.ModelStickerPackCategories;
import com.lorrilio.whatsappstickers.model.Model_StickerPack_Categories;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;
import com.lorrilio.whatsappstickers.retrofit.RetrofitInterfaces;
import com.lorrilio.whatsappstickers.utils.NetworkUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Pack_Categories extends Fragment {

    /**
     * The adapter holds this same list, so new categories are added to it in place and
     * notifyDataSetChanged can redraw the grid without building a new adapter.
     */
    public ArrayList<ModelStickerPackCategories> arrayList = new ArrayList<>();
    private FragmentPackCategoriesBinding mBinding;
    private Activity mContext;
    private Adapter_Pack_Categories adapterPackCategories;
    /**
     * True while the try-again panel is showing, so a repeated failure neither re-shows it nor
     * rebinds its listener. It is cleared when the user taps retry.
     */
    private boolean isShowDialog = false;
    /**
     * Set before the first fetch in onResume so that coming back to the fragment does not fire
     * another request; every branch of getCategories also leaves it true.
     */
    private boolean flagOnce = false;


    private void getCategories() {
        // Offline devices go straight to the try-again panel without creating a call.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            RetrofitClient.getRetrofit().create(RetrofitInterfaces.class).
                    getCategory().enqueue(new Callback<Model_StickerPack_Categories>() {
                @Override
                public void onResponse(Call<Model_StickerPack_Categories> call, Response<Model_StickerPack_Categories> response) {
                    // Retrofit gives a null body for non-2xx HTTP responses, so this check rejects
                    // server errors as well as any result other than "success" in any letter case.
                    if (response.body() != null && response.body().getResult().equalsIgnoreCase("success")) {
                        // addAll appends, so the list only grows with each successful load.
                        arrayList.addAll(response.body().getArrayList());
                        adapterPackCategories.notifyDataSetChanged();
                        setLoading(false);
                        flagOnce = true;
                    } else {
                        flagOnce = true;
                        setLoading(false);
                        if (!isShowDialog) {
                            showTryAgain();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Model_StickerPack_Categories> call, Throwable t) {
                    flagOnce = true;
                    setLoading(false);
                    if (!isShowDialog) {
                        showTryAgain();
                    }
                }
            });
        } else {
            flagOnce = true;
            setLoading(false);
            if (!isShowDialog) {
                showTryAgain();
            }
        }
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            mBinding.pbLoading.setVisibility(View.VISIBLE);
        } else {
            mBinding.pbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the panel as shown, then makes the retry card hide it, show the progress bar and call
     * getCategories again. Because isShowDialog is cleared first, a failed retry brings the panel
     * back.
     */
    private void showTryAgain() {
        isShowDialog = true;
        mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.VISIBLE);
        mBinding.layoutTryAgain.cvTryAgain.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            isShowDialog = false;
            mBinding.layoutTryAgain.layoutTryAgain.setVisibility(View.GONE);
            setLoading(true);
            getCategories();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pack_categories, container, false);
        mContext = getActivity();

        adapterPackCategories = new Adapter_Pack_Categories(arrayList, mContext);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mBinding.rvStickerCategory.setLayoutManager(gridLayoutManager);
        mBinding.rvStickerCategory.setAdapter(adapterPackCategories);

        mBinding.fab.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.rvStickerCategory.smoothScrollToPosition(0);
        });

        // Records "CreateNewPack" on the host before asking it to show an interstitial or
        // navigate; the cast throws ClassCastException if the host is not an EntryActivity.
        mBinding.fabCreatePack.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "CreateNewPack";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, and flagOnce limits the automatic load to
        // the first one.
        if (!flagOnce) {
            flagOnce = true;
            getCategories();
        }
    }
}
