/*
 * Shows one row per album from a list the caller passes in. Each row is inflated once per holder
 * and refilled on bind with the album's name, its photo count and a cover that Glide loads from
 * the first photo. A tap goes back to the hosting activity, which must be a GalleryAlbumActivity
 * for anything to happen. That activity then gets displayAlbum and collapseFolderList, in that
 * order.
 */
package com.lorrilio.whatsappstickers.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorrilio.whatsappstickers.R;
import com.lorrilio.whatsappstickers.design.GalleryAlbumActivity;
import com.lorrilio.whatsappstickers.models.FolderItem;

import java.util.ArrayList;

/**
 * The gallery's album list: cover, name and item count. Tapping an album shows it in the photo
 * grid and closes the list.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderHolder> {

    /**
     * This is the caller's list itself, not a copy, so changes to it appear only after the adapter
     * is notified.
     */
    private final ArrayList<FolderItem> folders;
    private final Activity context;

    public FolderListAdapter(ArrayList<FolderItem> folders, Activity context) {
        this.folders = folders;
        this.context = context;
    }

    @NonNull
    @Override
    public FolderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_gallery_folder, parent, false);
        return new FolderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderHolder holder, int position) {
        FolderItem folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText(String.valueOf(folder.getPhotos().size()));
        // Holders are recycled, so an empty album must clear the cover; otherwise it would keep
        // the image of the album bound there before.
        if (folder.getPhotos().size() > 0) {
            Glide.with(context).load(folder.getPhotos().get(0).getUri()).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // With any other activity the tap does nothing.
            if (context instanceof GalleryAlbumActivity) {
                ((GalleryAlbumActivity) context).displayAlbum(folder.getPhotos(), folder.getName());
                ((GalleryAlbumActivity) context).collapseFolderList();
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_folder_cover);
            name = itemView.findViewById(R.id.tv_folder_name);
            count = itemView.findViewById(R.id.tv_folder_count);
        }
    }
}
