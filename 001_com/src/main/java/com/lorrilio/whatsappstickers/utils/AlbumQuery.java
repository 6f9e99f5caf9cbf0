/*
 * The constructor builds the selection string and its argument list once; query runs them against
 * the external files collection with the projection and sort order below.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * A media-store query for the gallery: images, and videos too when asked, newest first, narrowed
 * by the item id, album name and album (bucket) id filters that are set.
 */
public class AlbumQuery {

    public static final String COLUMN_BUCKET_ID = "bucket_id";
    public static final String COLUMN_BUCKET_NAME = "bucket_display_name";

    private final Context context;
    private final String selection;
    private final String[] selectionArgs;

    /**
     * A filter is added only when it and its value are non-null, and every value is bound through
     * a ? argument. With videos and a name of "Camera", the selection is (media_type=? OR
     * media_type=?) AND bucket_display_name=? with the image type, the video type and "Camera" as
     * arguments.
     */
    public AlbumQuery(Context context, FilterValue<Long> id, FilterValue<String> name, FilterValue<Long> bucket, boolean includeVideos) {
        this.context = context;
        ArrayList<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        where.append("(").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
        args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        if (includeVideos) {
            where.append(" OR ").append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
        }
        where.append(")");
        if (id != null && id.getValue() != null) {
            where.append(" AND ").append(MediaStore.Files.FileColumns._ID).append("=?");
            args.add(String.valueOf(id.getValue()));
        }
        if (name != null && name.getValue() != null) {
            where.append(" AND ").append(COLUMN_BUCKET_NAME).append("=?");
            args.add(name.getValue());
        }
        if (bucket != null && bucket.getValue() != null) {
            where.append(" AND ").append(COLUMN_BUCKET_ID).append("=?");
            args.add(String.valueOf(bucket.getValue()));
        }
        this.selection = where.toString();
        this.selectionArgs = args.toArray(new String[0]);
    }

    public Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    public String[] getProjection() {
        // AlbumLoadTask looks up _ID, MEDIA_TYPE and the bucket name with getColumnIndexOrThrow,
        // so dropping any of them makes its load fail.
        return new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE,
                COLUMN_BUCKET_ID, COLUMN_BUCKET_NAME, MediaStore.Files.FileColumns.DATE_ADDED};
    }

    public String getSortOrder() {
        return MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
    }

    public Cursor query() {
        // May return null; the caller owns the cursor and must close it.
        return context.getContentResolver().query(getUri(), getProjection(), selection, selectionArgs, getSortOrder());
    }
}
