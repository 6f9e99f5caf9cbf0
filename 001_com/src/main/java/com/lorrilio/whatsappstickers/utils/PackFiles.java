/*
 * Checks one pack identifier against each WhatsApp build by querying that build's content provider
 * with our provider authority and the identifier, then reading the "result" column of the first
 * row. isPackWhitelisted combines the per-build answers, and isPackageInstalled decides which
 * builds are asked at all.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.lorrilio.whatsappstickers.BuildConfig;

/**
 * Asks WhatsApp whether one of our packs is already added, through the sticker whitelist-check
 * provider that WhatsApp and WhatsApp Business publish. Runs a provider query: call it off the UI
 * thread.
 */
public class PackFiles {

    private static final String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static final String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";
    private static final String CONTENT_PROVIDER = ".provider.sticker_whitelist_check";
    private static final String QUERY_PATH = "is_whitelisted";
    private static final String AUTHORITY_QUERY_PARAM = "authority";
    private static final String IDENTIFIER_QUERY_PARAM = "identifier";
    private static final String QUERY_RESULT_COLUMN_NAME = "result";

    /**
     * True when every installed WhatsApp (consumer and business) has the pack; false when neither
     * is installed, or one cannot answer.
     */
    public static boolean isPackWhitelisted(Context context, String identifier) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // With neither build installed and enabled the answer is false without any query. With
            // only the consumer app present and reporting 1, the business check returns true for
            // the absent app, so the result is true.
            if (!isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager)
                    && !isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager))
                return false;
            return isWhitelistedIn(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME)
                    && isWhitelistedIn(context, identifier, SMB_WHATSAPP_PACKAGE_NAME);
        } catch (Exception e) {
            // Any failure of the provider call, such as a SecurityException or a missing result
            // column, ends as false instead of reaching the caller.
            return false;
        }
    }

    private static boolean isWhitelistedIn(Context context, String identifier, String whatsAppPackageName) {
        PackageManager packageManager = context.getPackageManager();
        // Returning true lets the && in isPackWhitelisted pass over an absent build without
        // failing the whole check.
        if (!isPackageInstalled(whatsAppPackageName, packageManager))
            return true;    // an app that is not installed has nothing to say
        String authority = whatsAppPackageName + CONTENT_PROVIDER;
        ProviderInfo providerInfo = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (providerInfo == null)
            return false;   // an old WhatsApp without the check
        Uri queryUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority)
                .appendPath(QUERY_PATH)
                .appendQueryParameter(AUTHORITY_QUERY_PARAM, BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendQueryParameter(IDENTIFIER_QUERY_PARAM, identifier)
                .build();
        // try-with-resources closes the cursor; a null or empty cursor falls through to false, and
        // only an exact 1 counts as added.
        try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(cursor.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1;
        }
        return false;
    }

    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An app that is installed but disabled counts as not installed.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
