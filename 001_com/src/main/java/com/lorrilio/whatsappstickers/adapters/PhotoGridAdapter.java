/*
 * Adapts one mixed Vector into a RecyclerView. getItemViewType reads the runtime kind of each
 * entry, onCreateViewHolder builds either a photo cell or an empty full-width FrameLayout, and
 * onBindViewHolder fills the cell or moves the ad view into the frame. The Vector is the caller's
 * own and is read on every call, so it may change between calls as long as the adapter is
 * notified. It must hold only PhotoItem, View or null.
 */
package com.lorrilio.whatsappstickers.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.imageCropView.ImageCropUtils;
import com.lorrilio.whatsappstickers.models.PhotoItem;
import com.lorrilio.whatsappstickers.utils.AppUtils;

import java.util.Vector;

/**
 * The gallery grid. Items are PhotoItems (a photo cell, one of three columns; the two items
 * without a uri at the top are empty full-width placeholders), null (an ad slot that is still
 * empty) or a View (the ad that filled the slot, full width).
 * Tapping a photo starts the crop from the host activity and closes the gallery, so the crop
 * result goes to the host.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PLACEHOLDER = 0;
    public static final int TYPE_AD_SLOT = 1;
    public static final int TYPE_AD = 2;
    /**
     * Only TYPE_PHOTO gets its own layout; the other three types share one empty container holder.
     */
    public static final int TYPE_PHOTO = 5;

    private final Vector<Object> items;
    private final Activity context;
    /**
     * This activity receives the crop, while context inflates rows, loads images and is the one
     * finished after a tap.
     */
    private final Activity hostActivity;

    public PhotoGridAdapter(Vector<Object> items, Activity context, Activity hostActivity) {
        this.items = items;
        this.context = context;
        this.hostActivity = hostActivity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item == null) {
            return TYPE_AD_SLOT;
        } else if (item instanceof View) {
            return TYPE_AD;
        } else if (((PhotoItem) item).getUri() == null) {
            return TYPE_PLACEHOLDER;
        }
        return TYPE_PHOTO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_PHOTO:
                return new PhotoHolder(inflater.inflate(R.layout.row_gallery_photo, parent, false));
            default:
                FrameLayout container = new FrameLayout(context);
                // MATCH_PARENT width makes the frame fill the row, and WRAP_CONTENT height follows
                // the ad inside, so an empty slot or placeholder collapses to no height.
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new AdHolder(container);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof PhotoHolder) {
            PhotoItem photo = (PhotoItem) item;
            PhotoHolder photoHolder = (PhotoHolder) holder;
            Glide.with(context).load(photo.getUri()).centerCrop().into(photoHolder.image);
            photoHolder.videoLabel.setVisibility(photo.isVideo() ? View.VISIBLE : View.GONE);
            photoHolder.itemView.setOnClickListener(v -> {
                AppUtils.playSound(context, R.raw.button_tap);
                ImageCropUtils.of(photo.getUri()).start(hostActivity);
                context.finish();
            });
        } else {
            FrameLayout container = (FrameLayout) holder.itemView;
            // A recycled frame may still hold the last ad it showed, so it is emptied before every
            // bind; null slots and placeholders then stay blank.
            container.removeAllViews();
            if (item instanceof View) {
                View ad = (View) item;
                // A View can have only one parent, so the ad is first detached from the frame that
                // held it before; otherwise addView would throw an IllegalStateException.
                if (ad.getParent() instanceof ViewGroup) {
                    ((ViewGroup) ad.getParent()).removeView(ad);
                }
                container.addView(ad);
            }
        }
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView videoLabel;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_photo);
            videoLabel = itemView.findViewById(R.id.tv_video_label);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View itemView) {
            super(itemView);
        }
    }
}
