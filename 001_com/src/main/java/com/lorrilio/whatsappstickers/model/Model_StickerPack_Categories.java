/*
 * Gson fills result and the list from the "result" and "data" keys; either stays null when its key
 * is missing, so a failed answer must be checked before iterating.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The category list: result is "success" on success, data holds the categories.
 */
public class Model_StickerPack_Categories {
    @SerializedName("result")
    private String result;
    @SerializedName("data")
    private List<ModelStickerPackCategories> arrayList;

    public String getResult() {
        return result;
    }

    public List<ModelStickerPackCategories> getArrayList() {
        return arrayList;
    }
}
