/*
 * Shows the stickers of a pack being built as a grid of previews, followed by one extra cell for
 * adding a sticker. A tap on the add cell first asks for camera and storage read permissions, and
 * once they are held it calls pickImage() on the hosting CreatePackActivity. Each preview's delete
 * button hands its sticker and current position back to that activity. The adapter itself never
 * changes the list it holds, which is shared with the caller by reference.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.RowLayoutAddNewStickerItemBinding;
import com.lorrilio.whatsappstickers.databinding.RowLayoutStickerImageItemBinding;
import com.lorrilio.whatsappstickers.design.CreatePackActivity;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Sticker_Add extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the add cell; onCreateViewHolder builds an add cell for any view type other
     * than VIEW_TYPE_IMAGE.
     */
    private static final int VIEW_TYPE_BUTTON = 0;
    private static final int VIEW_TYPE_IMAGE = 1;
    /**
     * Request code sent with the permission request; the result comes back to the hosting
     * activity's permission callback with this code.
     */
    private final int PERMISSION_ALL = 12;
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private ArrayList<Sticker> arrayList = new ArrayList<>();
    private Activity mContext;

    public Adapter_Sticker_Add(ArrayList<Sticker> arrayList, Activity context) {
        this.arrayList = arrayList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // One more than the sticker count, for the trailing add cell; an empty list still yields
        // one item, the add cell.
        return arrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the add cell: with 3 stickers the count is 4, so positions 0 to 2
        // are images and position 3 is the add cell.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_BUTTON;
        } else return VIEW_TYPE_IMAGE;
    }

    /**
     * Returns false at the first permission that is not granted. Below API 23 permissions are
     * granted at install, so it returns true without checking, and it also returns true when
     * context or permissions is null.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AddItemHolder) {
            // Hides the add cell once the list holds 30 or more stickers, and shows it again below.
            if (arrayList.size() > 29)
                ((AddItemHolder) holder).mBinding.layoutParent.setVisibility(View.GONE);
            else
                ((AddItemHolder) holder).mBinding.layoutParent.setVisibility(View.VISIBLE);

            ((AddItemHolder) holder).mBinding.layoutAddItem.setOnClickListener((View v) -> {
                AppUtils.playSound(mContext, R.raw.button_tap);

                // When permissions are missing, the tap only starts the request, and pickImage()
                // is not called for that tap.
                if (!hasPermissions(mContext, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(mContext, PERMISSIONS, PERMISSION_ALL);
                } else {
                    // Outside CreatePackActivity the tap does nothing beyond the sound.
                    if (mContext instanceof CreatePackActivity) {
                        ((CreatePackActivity) mContext).pickImage();
                    }
                }
            });
        } else if (holder instanceof ImageItemHolder) {
            // The list index equals the adapter position because the add cell is last. The
            // position is read when the row is bound, while the delete handler reads it again at
            // click time so it matches the list after earlier removals. Sticker files are read by
            // name from the app's internal files directory.
            Sticker sticker = arrayList.get(holder.getAdapterPosition());
            String strFileName = mContext.getFilesDir().getAbsolutePath() + File.separator + sticker.getName();

            // Both Glide caches are skipped, so the file is decoded again on every bind.
            RequestBuilder<?> requestBuilder = Glide.with(mContext).load(strFileName).skipMemoryCache(true);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE).into(((ImageItemHolder) holder).mBinding.stickerPreview);

            ((ImageItemHolder) holder).mBinding.ivDeleteSticker.setOnClickListener((View v) -> {
                AppUtils.playSound(mContext, R.raw.button_tap);
                // The sticker goes into tempStickers before it is removed, and only then are the
                // changes applied.
                if (mContext instanceof CreatePackActivity) {
                    ((CreatePackActivity) mContext).tempStickers.add(sticker);
                    ((CreatePackActivity) mContext).removeSticker(holder.getAdapterPosition());
                    ((CreatePackActivity) mContext).setHasChanged(true);
                }
            });
        }
    }

    /**
     * The type from getItemViewType picks the layout: the image preview for VIEW_TYPE_IMAGE,
     * otherwise the add cell.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_IMAGE) {
            RowLayoutStickerImageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_layout_sticker_image_item, parent, false);
            return new ImageItemHolder(binding);
        } else {
            RowLayoutAddNewStickerItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_layout_add_new_sticker_item, parent, false);
            return new AddItemHolder(binding);
        }
    }

    class AddItemHolder extends RecyclerView.ViewHolder {

        RowLayoutAddNewStickerItemBinding mBinding;

        AddItemHolder(RowLayoutAddNewStickerItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

    class ImageItemHolder extends RecyclerView.ViewHolder {

        RowLayoutStickerImageItemBinding mBinding;

        ImageItemHolder(RowLayoutStickerImageItemBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }
}
