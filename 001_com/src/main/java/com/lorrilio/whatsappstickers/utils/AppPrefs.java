/*
 * Every value is read and written through the private "MP" SharedPreferences file, with booleans
 * going through the get and put helpers. Setters use apply, so a new value is seen by later reads
 * at once while the disk write happens in the background.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The app's settings and purchase flags, all in the "MP" prefs file. The last-ad time is the
 * "last_date_for_ads" entry that AppOpenManager writes, so every ad counts toward the interval.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MP", Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Reads 0 until an ad time has been stored.
     */
    public static long getLastAdTime(Context context) {
        return prefs(context).getLong("last_date_for_ads", 0);
    }

    public static void setLastAdTime(Context context, long time) {
        prefs(context).edit().putLong("last_date_for_ads", time).apply();
    }

    public static boolean isAdsRemoved(Context context) {
        return get(context, "ads_removed", false);
    }

    public static void setAdsRemoved(Context context, boolean removed) {
        put(context, "ads_removed", removed);
    }

    /**
     * Only the inverse of ads_removed; no other setting affects it.
     */
    public static boolean isAdsEnabled(Context context) {
        return !isAdsRemoved(context);
    }

    public static boolean isPremiumStickersPurchased(Context context) {
        return get(context, "premium_stickers", false);
    }

    public static void setPremiumStickersPurchased(Context context, boolean purchased) {
        put(context, "premium_stickers", purchased);
    }

    /** The combo is ads removed plus premium stickers; the ads part is stored by setAdsRemoved. */
    public static void setComboPurchased(Context context, boolean purchased) {
        setPremiumStickersPurchased(context, purchased);
    }

    /**
     * One key per pack, e.g. pack 42 is stored as unlocked_42; a pack never unlocked reads false.
     */
    public static boolean isPackUnlocked(Context context, int packId) {
        return get(context, "unlocked_" + packId, false);
    }

    public static void unlockPack(Context context, int packId) {
        put(context, "unlocked_" + packId, true);
    }

    /**
     * A single flag shared by all packs, stored under pack_added.
     */
    public static void setPackAddedToWhatsApp(Context context, boolean added) {
        put(context, "pack_added", added);
    }

    public static boolean isStickerPackAdded(Context context) {
        return get(context, "pack_added", false);
    }

    public static boolean isRatedApp(Context context) {
        return get(context, "rated", false);
    }

    public static void setRatedApp(Context context, boolean rated) {
        put(context, "rated", rated);
    }

    /**
     * Defaults to true, so help mode is on until it is turned off.
     */
    public static boolean getIsHelpMode(Context context) {
        return get(context, "help_mode", true);
    }

    public static void setHelpMode(Context context, boolean helpMode) {
        put(context, "help_mode", helpMode);
    }

    /**
     * Sound likewise defaults to on.
     */
    public static boolean isSoundOn(Context context) {
        return get(context, "sound", true);
    }

    public static void setSoundOn(Context context, boolean on) {
        put(context, "sound", on);
    }

    /** "" until the server has registered this device's token, then "true". */
    public static String getFCMID(Context context) {
        return prefs(context).getString("fcm_id", "");
    }

    public static void setFCMID(Context context, String value) {
        prefs(context).edit().putString("fcm_id", value).apply();
    }

    public static void setStartAdEnabled(Context context, boolean enabled) {
        put(context, "start_ad", enabled);
    }

    /**
     * Reads the start_ad key that setStartAdEnabled writes; off by default.
     */
    public static boolean isSplashAdEnabled(Context context) {
        return get(context, "start_ad", false);
    }

    public static void setSplashAdFlag(Context context, boolean blocked) {
        put(context, "splash_ad_blocked", blocked);
    }

    /**
     * A separate key from start_ad: splash_ad_blocked, written by setSplashAdFlag, where true
     * means blocked.
     */
    public static boolean isSplashAdBlocked(Context context) {
        return get(context, "splash_ad_blocked", false);
    }

    public static void setFbAdsEnabled(Context context, boolean enabled) {
        put(context, "fb_ads", enabled);
    }

    /**
     * Reads fb_ads, written by setFbAdsEnabled; off by default.
     */
    public static boolean isFacebookAdsEnabled(Context context) {
        return get(context, "fb_ads", false);
    }

    public static void setFbInterstitialEnabled(Context context, boolean enabled) {
        put(context, "fb_interstitial", enabled);
    }

    public static void setTimedAdEnabled(Context context, boolean enabled) {
        put(context, "timed_ad", enabled);
    }

    /** The remove-ads offer is due once a day: when the stored day of month is not today's. */
    public static boolean isRemoveAdsDialogDue(Context context) {
        // Only the day of month is compared: with the 5th stored, the offer is not due on the 5th
        // of any later month, and the default -1 makes it due before anything is stored.
        return prefs(context).getInt("remove_ads_day", -1) != Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Pass today's Calendar.DAY_OF_MONTH so that isRemoveAdsDialogDue stays false until the next
     * day.
     */
    public static void setRemoveAdsDialogDay(Context context, int dayOfMonth) {
        prefs(context).edit().putInt("remove_ads_day", dayOfMonth).apply();
    }
}
