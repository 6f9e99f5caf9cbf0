package com.lorrilio.whatsappstickers.models;

import android.net.Uri;

/**
 * One image or video of the device's media store. The no-argument form, with no uri, is one of
 * the two placeholders at the top of the gallery grid.
 */
public class PhotoItem {

    private long id;
    private Uri uri;
    private String bucketName;
    private long dateAdded;
    private boolean video;

    public PhotoItem() {
    }

    public PhotoItem(long id, Uri uri, String bucketName, long dateAdded, boolean video) {
        this.id = id;
        this.uri = uri;
        this.bucketName = bucketName;
        this.dateAdded = dateAdded;
        this.video = video;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return uri;
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public boolean isVideo() {
        return video;
    }
}
