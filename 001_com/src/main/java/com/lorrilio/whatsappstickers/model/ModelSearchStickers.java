/*
 * Gson maps the JSON keys pid, title and tray_image_url onto these fields; the Java names can
 * change, but the annotated keys must match the server.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the search list: the pack id, its title and its tray image URL.
 */
public class ModelSearchStickers {
    /**
     * An int, so a missing "pid" reads as 0 rather than null.
     */
    @SerializedName("pid")
    private int pid;
    @SerializedName("title")
    private String searchTitle;
    @SerializedName("tray_image_url")
    private String icons;

    public int getPid() {
        return pid;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public String getIcons() {
        return icons;
    }
}
