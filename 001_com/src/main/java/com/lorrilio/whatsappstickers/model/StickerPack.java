/*
 * Models a sticker pack as Gson reads and writes it. Annotated fields map to snake_case JSON keys,
 * and unannotated ones are stored under their Java field names. A block of final fields supplies
 * fixed publisher and store values that have no setters. The Sticker list is searched by name
 * through findSticker, while sticker_count is a separate JSON value that nothing here derives from
 * the list. Flags such as selected, downloaded and lastUpdated have setters so callers can mark a
 * pack's local state.
 */
package com.lorrilio.whatsappstickers.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StickerPack {
    @SerializedName("id")
    private String identifier;
    @SerializedName("title")
    private String title;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("image")
    private String image;
    /**
     * These are fixed values with no setter, and they carry no SerializedName, so Gson writes them
     * under their field names.
     */
    private final String publisher = "Example Publisher";
    private final String supportEmail = "support@publisher.example";
    private final String website = "http://publisher.example";


    @SerializedName("sticker_images")
    private String stickerImages;
    @SerializedName("stickers")
    private ArrayList<Sticker> stickers;
    @SerializedName("sticker_count")
    private int stickerCount;
    @SerializedName("tray_image_url")
    private String trayImageUrl;


    private final String privacyPolicyUrl = "https://publisher.example/privacy-policy";
    /**
     * The package id is joined to the details URL by concatenating two literals, which gives one
     * constant URL.
     */
    private final String playStoreUrl = "https://play.google.com/store/apps/details?id="+"stickersforwhatsapp.wastickerapps";
    private final String iosAppStoreUrl = "";
    private final String iosAppLink = "";

    /**
     * Premium status arrives as an int, not a boolean, and getPremium returns it unchanged, so
     * callers compare numbers.
     */
    @SerializedName("is_premium")
    private int premium;

    /**
     * These fields have no SerializedName, so Gson stores them under their Java names; version can
     * also come in through the constructor.
     */
    private long lastUpdated;
    private boolean selected = false;
    private String version;

    @SerializedName("collage_image_url")
    private String collageImageUrl;

    @SerializedName("zip_url")
    private String zipUrl;

    @SerializedName("collage_image_900_url")
    private String collageImage900Url;
    @SerializedName("collage_image_height")
    private String collageImageHeight;
    @SerializedName("collage_image_width")
    private String collageImageWidth;

    private boolean downloaded;


    /**
     * Leaves stickers null, so findSticker and getStickers need setStickers or Gson input first.
     */
    public StickerPack(String identifier,String title,String image,String version) {
        this.identifier = identifier;
        this.title = title;
        this.image = image;
        this.version = version;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStickerImages(String stickerImages) {
        this.stickerImages = stickerImages;
    }

    public void setStickers(ArrayList<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTrayImageUrl(String trayImageUrl) {
        this.trayImageUrl = trayImageUrl;
    }

        public String getPlayStoreUrl(){
        return playStoreUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getVersion(){
        // A pack with no version reports "1", so a null version and version "1" look the same to
        // callers.
        return version == null ? "1" : version;
    }

    public String getIosAppLink() {
        return iosAppLink;
    }

    public int getPremium() {
        return premium;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public String getIosAppStoreUrl(){
        return iosAppStoreUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCollageImageHeight() {
        return collageImageHeight;
    }
    public String getCollageImage900Url() {
        return collageImage900Url;
    }

    public String getCollageImageWidth() {
        return collageImageWidth;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public String getPrivacyPolicyUrl(){
        return privacyPolicyUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getWebsite() {
        return website;
    }

    public String getCollageImageUrl() {
        return collageImageUrl;
    }

    public String getStickerImages() {
        return stickerImages;
    }
    /**
     * A linear search returns the first sticker whose name equals the argument exactly
     * (case-sensitive), or null when none does. It throws NullPointerException if stickers is null
     * or if a sticker's name is null; a null argument simply never matches.
     */
    public Sticker findSticker(String name) {
        for (Sticker sticker : stickers) {
            if (sticker.getName().equals(name)) {
                return sticker;
            }
        }
        return null;
    }

    public int getStickerCount() {
        return stickerCount;
    }

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    public String getImage() {
        return image;
    }

    public String getTrayImageUrl() {
        return trayImageUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
