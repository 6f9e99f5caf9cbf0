/*
 * Holds an item's content uri and whether it is a video, both fixed at construction.
 */
package com.lorrilio.whatsappstickers.models;

import android.net.Uri;

/**
 * One image or video of the device's media store. The no-argument form, with no uri, is one of
 * the two placeholders at the top of the gallery grid.
 */
public class PhotoItem {

    private Uri uri;
    private boolean video;

    /**
     * Leaves uri null and video false, so code that loads items must check getUri for null first.
     */
    public PhotoItem() {
    }

    public PhotoItem(Uri uri, boolean video) {
        this.uri = uri;
        this.video = video;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isVideo() {
        return video;
    }
}
