/*
 * Shows sticker pack categories as tappable cards, each with its name, a background colour parsed
 * from a hex string and an image loaded by Glide. onCreateViewHolder inflates a data-bound row and
 * onBindViewHolder fills it from the list entry at that position. A tap plays a sound and passes
 * the choice to the hosting activity, so the Activity given to the constructor must be an
 * EntryActivity or the click throws ClassCastException.
 */
package com.lorrilio.whatsappstickers.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.utils.AppUtils;
import com.lorrilio.whatsappstickers.databinding.RowLayoutSpCategoriesBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.model.ModelStickerPackCategories;

import java.util.ArrayList;

public class Adapter_Pack_Categories extends RecyclerView.Adapter<Adapter_Pack_Categories.PackCategoriesViewHolder> {

    /**
     * Kept by reference, not copied, so the item count and every bind see later changes made to
     * this same list.
     */
    private ArrayList<ModelStickerPackCategories> arrayList;
    private Activity mContext;

    public Adapter_Pack_Categories(ArrayList<ModelStickerPackCategories> arrayList, Activity mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PackCategoriesViewHolder holder, int position) {

        holder.mBinding.tvCategories.setText(arrayList.get(position).getName());

        try {
            // Any parse failure, such as a malformed or null colour string, leaves the card black
            // instead of failing the bind.
            holder.mBinding.cvCategories.setCardBackgroundColor(Color.parseColor(arrayList.get(position).getColorHex()));
        } catch (Exception e){
            holder.mBinding.cvCategories.setCardBackgroundColor(Color.BLACK);
        }

        //Loading image from Glide library.
        Glide.with(mContext).load(arrayList.get(position).getImageUrl())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.mBinding.ivCategories);

        // The position is read from the holder at tap time rather than captured from the bind
        // argument, so a shifted row reports where it is now. pendingAction and selectedPosition
        // are set first because showInterstitialOrNavigate takes no arguments and these fields
        // carry the choice.
        holder.mBinding.cvCategories.setOnClickListener(v ->{
            AppUtils.playSound(mContext, R.raw.button_tap);
            ((EntryActivity)mContext).pendingAction= "SPByCategory";
            ((EntryActivity)mContext).selectedPosition=holder.getAdapterPosition();
            ((EntryActivity)mContext).showInterstitialOrNavigate();
        });
    }

    @NonNull
    @Override
    public PackCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowLayoutSpCategoriesBinding mBinding= DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.row_layout_sp_categories,parent,false);
        return new PackCategoriesViewHolder(mBinding);
    }

    /**
     * Keeps the generated binding so binds reach the row's views directly.
     */
    class PackCategoriesViewHolder extends RecyclerView.ViewHolder{
        RowLayoutSpCategoriesBinding mBinding;
        PackCategoriesViewHolder(RowLayoutSpCategoriesBinding mBinding){
            super(mBinding.getRoot());
            this.mBinding=mBinding;
        }
    }
}
