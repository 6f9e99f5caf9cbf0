/*
 * Answers WhatsApp's queries from the packs StickerBook returns. The UriMatcher maps each URI
 * shape to a code, query builds in-memory MatrixCursors for pack metadata and sticker lists, and
 * openAssetFile opens image files read-only. Every call rereads StickerBook, so new or deleted
 * packs show up without restarting the provider. Writes are refused; only reads are served.
 */
package com.lorrilio.whatsappstickers.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.lorrilio.whatsappstickers.BuildConfig;
import com.lorrilio.whatsappstickers.model.Sticker;
import com.lorrilio.whatsappstickers.model.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs of StickerBook to WhatsApp under BuildConfig.CONTENT_PROVIDER_AUTHORITY, as
 * WhatsApp's sticker contract asks: metadata of all packs or one pack, the sticker list of a pack,
 * and the tray and sticker files (stickers_asset/<pack id>/<file name>) from the files directory.
 */
public class StickerContentProvider extends ContentProvider {

    /**
     * Column names of the metadata cursor; getPackInfo fills its row values in exactly this order.
     */
    public static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    public static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    public static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    public static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    public static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    public static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    public static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    public static final String IMAGE_DATA_VERSION = "image_data_version";
    public static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";
    public static final String ANIMATED_STICKER_PACK = "animated_sticker_pack";

    /**
     * Columns of the sticker list cursor, one row per sticker.
     */
    public static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    public static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    private static final String METADATA = "metadata";
    private static final String STICKERS = "stickers";
    private static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Codes returned by MATCHER.match; NO_MATCH (-1) falls through to the default branches.
     */
    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY;
        MATCHER.addURI(authority, METADATA, METADATA_CODE);
        // "*" matches exactly one path segment, so metadata/pack1 hits code 2, while
        // metadata/pack1/x matches nothing.
        MATCHER.addURI(authority, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(authority, STICKERS + "/*", STICKERS_CODE);
        MATCHER.addURI(authority, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    @Override
    public boolean onCreate() {
        // Loads the downloaded packs once when the provider is created; later queries call init
        // again, but it returns at once.
        StickerBook.init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return getPackInfo(uri, StickerBook.getAllStickerPacks(getContext()));
            case METADATA_CODE_FOR_SINGLE_PACK: {
                List<StickerPack> packs = new ArrayList<>();
                // An unknown identifier yields an empty cursor that still has its columns, not
                // null.
                StickerPack pack = StickerBook.getStickerPackById(getContext(), uri.getLastPathSegment());
                if (pack != null)
                    packs.add(pack);
                return getPackInfo(uri, packs);
            }
            case STICKERS_CODE:
                return getStickers(uri);
            default:
                // Asset URIs also land here, because their files are served by openAssetFile
                // rather than by query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private Cursor getPackInfo(Uri uri, List<StickerPack> packs) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY, STICKER_PACK_PUBLISHER_IN_QUERY,
                STICKER_PACK_ICON_IN_QUERY, ANDROID_APP_DOWNLOAD_LINK_IN_QUERY, IOS_APP_DOWNLOAD_LINK_IN_QUERY,
                PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE,
                IMAGE_DATA_VERSION, AVOID_CACHE, ANIMATED_STICKER_PACK});
        for (StickerPack pack : packs) {
            // The license column is always empty, and the cache and animated flags are 0 for every
            // pack.
            cursor.addRow(new Object[]{
                    pack.getIdentifier(), pack.getTitle(), pack.getPublisher(),
                    pack.getImage(), pack.getPlayStoreUrl(), pack.getIosAppLink(),
                    pack.getSupportEmail(), pack.getWebsite(), pack.getPrivacyPolicyUrl(), "",
                    pack.getVersion(), 0, 0});
        }
        // Lets observers of this URI be told whenever notifyChange is called for it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Cursor getStickers(Uri uri) {
        MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
        // A missing pack, or one without stickers, gives an empty cursor; the emoji column is
        // always empty.
        StickerPack pack = StickerBook.getStickerPackById(getContext(), uri.getLastPathSegment());
        if (pack != null && pack.getStickers() != null) {
            for (Sticker sticker : pack.getStickers()) {
                cursor.addRow(new Object[]{sticker.getName(), ""});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Non-asset URIs give null rather than an exception.
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE)
            return null;
        List<String> segments = uri.getPathSegments();
        String identifier = segments.get(1);
        String fileName = segments.get(2);
        StickerPack pack = StickerBook.getStickerPackById(getContext(), identifier);
        // An unknown pack, or a name that is neither the pack's tray image nor one of its sticker
        // files, gets FileNotFoundException.
        if (pack == null || !isPackFile(pack, fileName))
            throw new FileNotFoundException("No file " + fileName + " in pack " + identifier);
        Context context = getContext();
        // The file is looked up by name alone, directly under the files directory; the pack
        // identifier only chooses which list the name is checked against.
        File file = new File(context.getFilesDir(), fileName);
        // ParcelFileDescriptor.open throws FileNotFoundException when the file is absent;
        // UNKNOWN_LENGTH hands over the whole file from offset 0.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
                0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /** Only the tray and sticker files of a pack are served. */
    private static boolean isPackFile(StickerPack pack, String fileName) {
        // Empty or null names are refused before comparing, so a pack whose image field is empty
        // cannot match one.
        if (TextUtils.isEmpty(fileName))
            return false;
        if (fileName.equals(pack.getImage()))
            return true;
        if (pack.getStickers() != null) {
            for (Sticker sticker : pack.getStickers()) {
                if (fileName.equals(sticker.getName()))
                    return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                // The dir types mark multi-row results, and the item type marks the single-pack
                // lookup.
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Chosen by extension only: any name not ending in .png, including .webp, is
                // reported as image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All writes throw, so the provider is read-only.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
