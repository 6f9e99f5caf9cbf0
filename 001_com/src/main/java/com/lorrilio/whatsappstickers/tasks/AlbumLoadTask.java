/*
 * Runs an AlbumQuery in doInBackground, walks the cursor from the offset row and makes each row a
 * PhotoItem with a content uri under the image or video collection. Each item goes into the
 * caller's photos list and into an album keyed by bucket name in a LinkedHashMap, whose insertion
 * order gives the album order. onPostExecute hands the albums and that same photos list to the
 * listener on the main thread.
 */
package com.lorrilio.whatsappstickers.tasks;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;

import com.lorrilio.whatsappstickers.models.FolderItem;
import com.lorrilio.whatsappstickers.models.PhotoItem;
import com.lorrilio.whatsappstickers.utils.AlbumQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the media store off the main thread and groups the items into albums. The first album
 * holds every item; one album per media-store bucket follows, in order of their newest item.
 */
public class AlbumLoadTask extends AsyncTask<Void, Void, ArrayList<FolderItem>> {

    public interface AlbumLoadListener {
        void onAlbumsLoaded(ArrayList<FolderItem> folders, ArrayList<PhotoItem> photos);

        void onPhotosLoaded(ArrayList<PhotoItem> photos);
    }

    private final WeakReference<Context> contextRef;
    private final int offset;
    /**
     * Owned by the caller but filled on the background thread, so it should not be read before
     * onAlbumsLoaded.
     */
    private final ArrayList<PhotoItem> photos;
    private final AlbumQuery query;
    private final AlbumLoadListener listener;

    /**
     * offset: rows of the query to skip. photos receives every item loaded.
     */
    public AlbumLoadTask(Context context, int offset, ArrayList<PhotoItem> photos, AlbumQuery query, AlbumLoadListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.offset = offset;
        this.photos = photos;
        this.query = query;
        this.listener = listener;
    }

    @Override
    protected ArrayList<FolderItem> doInBackground(Void... voids) {
        ArrayList<FolderItem> folders = new ArrayList<>();
        LinkedHashMap<String, FolderItem> buckets = new LinkedHashMap<>();
        if (contextRef.get() == null) {
            // With the context gone the result is an empty list, without even the All album; the
            // listener is still called.
            return folders;
        }
        try (Cursor cursor = query.query()) {
            // moveToPosition is false when offset is at or past the row count, e.g. offset 100 of
            // 100 rows, so no items are added but All is still built.
            if (cursor != null && cursor.moveToPosition(offset)) {
                int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
                int typeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE);
                int bucketColumn = cursor.getColumnIndexOrThrow(AlbumQuery.COLUMN_BUCKET_NAME);
                do {
                    long id = cursor.getLong(idColumn);
                    boolean video = cursor.getInt(typeColumn) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    Uri base = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String bucketName = cursor.getString(bucketColumn);
                    if (bucketName == null) {
                        // Items with no bucket name go to an album named Other, which also absorbs
                        // a real bucket of that name.
                        bucketName = "Other";
                    }
                    PhotoItem item = new PhotoItem(ContentUris.withAppendedId(base, id), video);
                    photos.add(item);
                    // Albums are keyed by display name, not bucket id, so two buckets sharing a
                    // name become one album.
                    FolderItem folder = buckets.get(bucketName);
                    if (folder == null) {
                        folder = new FolderItem(bucketName, new ArrayList<>());
                        buckets.put(bucketName, folder);
                    }
                    folder.getPhotos().add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the items read so far stay in photos, and their albums are still
            // returned.
            Log.e("AlbumLoad>>>", Log.getStackTraceString(e));
        }
        // A copy of photos taken now, so All also holds any items the list had before this task
        // started.
        folders.add(new FolderItem("All", new ArrayList<>(photos)));
        folders.addAll(buckets.values());
        return folders;
    }

    @Override
    protected void onPostExecute(ArrayList<FolderItem> folders) {
        listener.onAlbumsLoaded(folders, photos);
    }
}
