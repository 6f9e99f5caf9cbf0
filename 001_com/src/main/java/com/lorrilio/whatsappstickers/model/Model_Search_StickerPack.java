/*
 * Gson reads the three keys of one pack-list answer into these fields; each stays null when its
 * key is missing, so check result before using either list.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the pack list: result is "success" on success, data holds the packs of the page
 * and search holds every pack as a search entry.
 */
public class Model_Search_StickerPack {
    @SerializedName("result")
    private String result;
    @SerializedName("data")
    private List<StickerPack> arrayList;
    @SerializedName("search")
    private List<ModelSearchStickers> searchStickers;

    public String getResult() {
        return result;
    }

    public List<StickerPack> getArrayList() {
        return arrayList;
    }

    public List<ModelSearchStickers> getSearchStickers() {
        return searchStickers;
    }
}
