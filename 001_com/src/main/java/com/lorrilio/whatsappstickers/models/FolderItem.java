/*
 * Pairs an album name with its list; the list is kept and returned by reference, so items added
 * through getPhotos, as AlbumLoadTask does, change the album itself.
 */
package com.lorrilio.whatsappstickers.models;

import java.util.ArrayList;

/**
 * One album of the gallery: a media-store bucket, or the album of every item.
 */
public class FolderItem {

    private final String name;
    private final ArrayList<PhotoItem> photos;

    public FolderItem(String name, ArrayList<PhotoItem> photos) {
        this.name = name;
        this.photos = photos;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PhotoItem> getPhotos() {
        return photos;
    }
}
