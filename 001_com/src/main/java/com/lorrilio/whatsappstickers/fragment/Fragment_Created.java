/*
 * Keeps createdPacks in step with the stored created packs; the adapter shows this list and
 * EntryActivity reads it. loadCreatedPacks refills it from DataArchiver and marks the ad rows.
 * removePack deletes one pack's files and its stored entry before removing its row. Both create
 * buttons leave navigation to the host, which must be an EntryActivity or the casts fail.
 */
package com.lorrilio.whatsappstickers.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.adapter.Adapter_Created_SP_List;
import com.lorrilio.whatsappstickers.databinding.FragmentCreatedSpBinding;
import com.lorrilio.whatsappstickers.design.CreatePackActivity;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.utils.DataArchiver;
import com.lorrilio.whatsappstickers.utils.StickerBook;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the packs the user created (the "CSP" list). The list is read again on every resume, so
 * packs saved, edited or deleted in other screens show up when the tab comes back.
 */
public class Fragment_Created extends Fragment {

    /**
     * This file only clears, refills and removes from this list and never replaces it, so the
     * adapter built in onCreateView keeps seeing the current packs.
     */
    public ArrayList<StickerPack> createdPacks = new ArrayList<>();
    private FragmentCreatedSpBinding mBinding;
    private Activity mContext;
    private Adapter_Created_SP_List adapterCreatedSPList;

    private void loadCreatedPacks() {
        // Cleared first, so each load replaces the rows instead of adding to them.
        createdPacks.clear();
        ArrayList<StickerPack> packs = DataArchiver.readCreatedStickerPacks(mContext);
        // A null read (nothing stored yet) is an empty list.
        if (packs != null) {
            createdPacks.addAll(packs);
        }
        // Every sixth pack carries a native ad, so the first ad row is position 5: the adapter
        // fills a late ad only when there are more than five packs.
        for (int i = 0; i < createdPacks.size(); i++) {
            createdPacks.get(i).setSelected(((i + 1) % 6) == 0);
        }
        adapterCreatedSPList.notifyDataSetChanged();
        showEmptyState();
    }

    private void showEmptyState() {
        // An empty list shows the no-packs layout in place of the list; any pack brings the list
        // back.
        if (createdPacks.size() == 0) {
            mBinding.layoutNoCreated.setVisibility(View.VISIBLE);
            mBinding.rvSpList.setVisibility(View.GONE);
        } else {
            mBinding.layoutNoCreated.setVisibility(View.GONE);
            mBinding.rvSpList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the pack's tray and sticker files (not the demo stickers, which other packs share),
     * drops it from StickerBook and from the stored list, then removes its row.
     */
    public void removePack(int position, StickerPack stickerPack) {
        // Tray and sticker names are stored as plain file names under the app's files directory.
        String dir = mContext.getFilesDir().getAbsolutePath() + File.separator;
        File trayFile = new File(dir + stickerPack.getImage());
        if (trayFile.exists()) trayFile.delete();
        if (stickerPack.getStickers() != null) {
            for (Sticker sticker : stickerPack.getStickers()) {
                File file = new File(dir + sticker.getName());
                if (file.exists() && !CreatePackActivity.isDemoSticker(sticker)) {
                    file.delete();
                }
            }
        }

        StickerBook.removeStickerPack(stickerPack.getIdentifier());

        // Read fresh from storage rather than taken from createdPacks, so the list written back is
        // the stored one minus this pack, matched by identifier with case ignored.
        ArrayList<StickerPack> packs = DataArchiver.readCreatedStickerPacks(mContext);
        if (packs != null) {
            for (StickerPack pack : packs) {
                if (pack.getIdentifier().equalsIgnoreCase(stickerPack.getIdentifier())) {
                    packs.remove(pack);
                    DataArchiver.writeCreatedStickerPacks(packs, mContext);
                    // Leaves the loop right after the removal; going on with the for-each over the
                    // changed list would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        // position must be this pack's index in createdPacks; the ad flags of the rows after it
        // stay as they were until the next load.
        createdPacks.remove(position);
        adapterCreatedSPList.notifyItemRemoved(position);
        showEmptyState();
        Toast.makeText(mContext, "StickerPack deleted successfully!", Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_created_sp, container, false);
        mContext = getActivity();

        adapterCreatedSPList = new Adapter_Created_SP_List(createdPacks, mContext);
        mBinding.rvSpList.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvSpList.setAdapter(adapterCreatedSPList);

        // The small fab scrolls the list back to the top.
        mBinding.fab.setOnClickListener(view -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            mBinding.rvSpList.smoothScrollToPosition(0);
        });

        // Both create buttons store "CreateNewPack" in the host's pendingAction and only then call
        // showInterstitialOrNavigate, so the action is in place when that call runs.
        mBinding.fabCreatePack.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "CreateNewPack";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        mBinding.cvCreateSticker.setOnClickListener(v -> {
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity) mContext).pendingAction = "CreateNewPack";
            ((EntryActivity) mContext).showInterstitialOrNavigate();
        });

        // Loaded here too: EntryActivity reads createdPacks (e.g. for the new pack's default name
        // "Sticker Pack <size + 1>") while another tab is the resumed one.
        loadCreatedPacks();

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. Since onCreateView has already loaded once, the list is read
        // twice when the view is first created.
        loadCreatedPacks();
    }
}
