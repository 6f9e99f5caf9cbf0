/*
 * Gson maps id, name, color_hex and image_url from one element of the category list onto these
 * fields; a missing string stays null and a missing id stays 0.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One sticker pack category. colorHex is a "#RRGGBB" string for Color.parseColor.
 */
public class ModelStickerPackCategories {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Color.parseColor throws on a null value or on one that is not a valid colour string.
     */
    @SerializedName("color_hex")
    private String colorHex;
    @SerializedName("image_url")
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColorHex() {
        return colorHex;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
