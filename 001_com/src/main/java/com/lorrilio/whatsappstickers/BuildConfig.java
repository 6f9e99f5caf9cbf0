package com.lorrilio.whatsappstickers;

public final class BuildConfig {
    public static final String APPLICATION_ID = "stickersforwhatsapp.wastickerapps";
    public static final String BUILD_TYPE = "release";
    public static final String CONTENT_PROVIDER_AUTHORITY = "stickersforwhatsapp.wastickerapps.stickercontentprovider";
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 13;
    public static final String VERSION_NAME = "2.2";
}
