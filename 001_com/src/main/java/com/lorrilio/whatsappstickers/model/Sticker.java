/*
 * Holds one sticker's name, serialized by Gson under the key "name" and matched exactly by
 * StickerPack.findSticker.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

public class Sticker {
    @SerializedName("name")
    private String name;

    public Sticker(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
