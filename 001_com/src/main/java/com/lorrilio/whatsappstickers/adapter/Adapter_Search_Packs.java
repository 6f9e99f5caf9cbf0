/*
 * Lists search suggestions, each row showing a title and an icon loaded by Glide, with the search
 * drawable shown while loading and when loading fails. Rows are inflated through data binding and
 * filled from the current list, which updateList can replace as a whole. A tap plays a sound, asks
 * the hosting EntryActivity to clear its search and records "SearchPack" plus the row position on
 * it before calling showInterstitialOrNavigate. The Activity passed in must therefore be an
 * EntryActivity.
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
import com.lorrilio.whatsappstickers.databinding.RowLayoutSearchPacksBinding;
import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.model.ModelSearchStickers;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.util.ArrayList;

public class Adapter_Search_Packs extends RecyclerView.Adapter<Adapter_Search_Packs.SearchPackViewHolder> {

    private ArrayList<ModelSearchStickers> arrayList;
    private Activity mContext;

    public Adapter_Search_Packs(ArrayList<ModelSearchStickers> arrayList, Activity mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchPackViewHolder holder, int position) {

        holder.mBinding.tvSearch.setText(arrayList.get(position).getSearchTitle());

        // skipMemoryCache together with DiskCacheStrategy.ALL keeps icons out of the memory cache,
        // so each rebind reloads them from the disk cache.
        Glide.with(mContext).load(arrayList.get(position).getIcons())
                .placeholder(R.drawable.ic_search).error(R.drawable.ic_search)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mBinding.ivSearchSuggestion);

        // The position comes from the holder at tap time so it matches the row's current place,
        // not the position it was bound at.
        holder.mBinding.llSearch.setOnClickListener(v->{

            AppUtils.playSound(mContext, R.raw.button_tap);

            ((EntryActivity)mContext).clearSearchIfFocused();
            ((EntryActivity)mContext).pendingAction= "SearchPack";
            ((EntryActivity)mContext).selectedPosition=holder.getAdapterPosition();
            ((EntryActivity)mContext).showInterstitialOrNavigate();
        });
    }

    @NonNull
    @Override
    public SearchPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowLayoutSearchPacksBinding mBinding=DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.row_layout_search_packs,parent,false);
        return new SearchPackViewHolder(mBinding);
    }

    class SearchPackViewHolder extends RecyclerView.ViewHolder{
        RowLayoutSearchPacksBinding mBinding;
        SearchPackViewHolder(RowLayoutSearchPacksBinding mBinding){
            super(mBinding.getRoot());
            this.mBinding=mBinding;
        }
    }

    /**
     * The new list replaces the old one by reference, and notifyDataSetChanged rebinds every row
     * since no finer change set is computed.
     */
    public void updateList(ArrayList<ModelSearchStickers> list){
        this.arrayList=list;
        notifyDataSetChanged();
    }
}
