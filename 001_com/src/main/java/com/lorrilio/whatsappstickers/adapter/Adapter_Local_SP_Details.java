/*
 * Shows each sticker of a pack as an image loaded from the app's internal files directory, using
 * the sticker's name as the file name. A row whose file is missing is cleared rather than left
 * showing an image from an earlier bind.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.databinding.RowLayoutLocalStickerDetailsBinding;
import com.lorrilio.whatsappstickers.model.Sticker;

import java.io.File;
import java.util.ArrayList;

public class Adapter_Local_SP_Details extends RecyclerView.Adapter<Adapter_Local_SP_Details.DetailsItemViewHolder> {

    /**
     * Stored by reference; each bind reads the sticker at the current position.
     */
    private ArrayList<Sticker> arrayList;
    private Activity mContext;

    public Adapter_Local_SP_Details(ArrayList<Sticker> arrayList, Activity mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DetailsItemViewHolder holder, int position) {

        Sticker sticker = arrayList.get(position);

        // The path is the files directory joined with the name, so a name "x" resolves to
        // "<filesDir>/x"; the exists check then decides between loading and clearing.
        File file = new File(mContext.getFilesDir().getAbsolutePath() + File.separator + sticker.getName());
        // A missing file clears the row, so a reused image view shows no other sticker.
        if (file.exists()) {
            // Both caches are skipped, so every bind reads the file from disk again and an image
            // rewritten under the same name appears updated.
            Glide.with(mContext)
                    .load(file.getAbsolutePath())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.mBinding.ivItem);
        } else {
            Glide.with(mContext).clear(holder.mBinding.ivItem);
        }
    }

    @NonNull
    @Override
    public DetailsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout is used for every row, and the holder keeps the binding so each bind reaches
        // the image view without a lookup.
        RowLayoutLocalStickerDetailsBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.row_layout_local_sticker_details, parent, false);
        return new DetailsItemViewHolder(mBinding);
    }

    class DetailsItemViewHolder extends RecyclerView.ViewHolder {
        RowLayoutLocalStickerDetailsBinding mBinding;

        DetailsItemViewHolder(@NonNull RowLayoutLocalStickerDetailsBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }
}
