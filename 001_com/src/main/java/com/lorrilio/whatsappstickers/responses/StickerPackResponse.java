/*
 * Gson fills status and the pack from the "status" and "data" keys; the pack stays null when data
 * is missing, so check status first.
 */
package com.lorrilio.whatsappstickers.responses;

import com.google.gson.annotations.SerializedName;
import com.lorrilio.whatsappstickers.model.StickerPack;

/**
 * Answer for one pack: status is "success" when the pack was found, data holds the pack.
 */
public class StickerPackResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private StickerPack stickerPack;

    public String getStatus() {
        return status;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }
}
