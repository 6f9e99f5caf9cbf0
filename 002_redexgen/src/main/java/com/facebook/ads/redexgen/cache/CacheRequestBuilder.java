/*
 * Turns one CacheableAd into cache work on a MediaCacheRequest. populateRequest adds an item keyed
 * by the ad's request-info key, a CacheRequest that pairs the metadata video URL with the ad URL,
 * an item for the metadata image with types from AdMetadataHelper, and one item per asset URL.
 * Each item and the request carry the ad URL and the same decoded string, and nothing is returned.
 */
package com.facebook.ads.redexgen.cache;

import java.util.Arrays;

/**
 * Fills a {@link MediaCacheRequest} with the items of a
 * {@link CacheableAd}
 */

public final class CacheRequestBuilder {

    private static byte[] encodedStrings;

    static {
        encodedStrings = new byte[]{-20, -33, -15, -37, -20, -34, -33, -34, -39, -16, -29, -34, -33, -23};
    }

    // Decodes a slice of the encoded string table.
    private static String decodeString(int offset, int length, int key) {
        byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        for (int i = 0; i < bytes.length; i++) {
            // Each byte is shifted down by the key plus 91, so one slice decodes differently under
            // a different key.
            bytes[i] = (byte) (bytes[i] - key - 91);
        }
        return new String(bytes);
    }

    public static void populateRequest(
            final MediaCacheRequest request, final CacheableAd ad) {

        request.addItem(new CacheItem(ad.getRequestInfo().getKey(),
                CacheItemType.DEFAULT,
                CacheItemType.DEFAULT,
                ad.getUrl(),
                decodeString(0, 14, 31)));

        final String videoUrl = ad.getMetadata().getVideoUrl();
        final String url = ad.getUrl();
        final CacheRequest cacheRequest =
                new CacheRequest(videoUrl, url, decodeString(0, 14, 31));
        request.addRequest(cacheRequest);

        final CacheItem image = new CacheItem(
                ad.getMetadata().getImageUrl(),
                AdMetadataHelper.getPrimaryType(ad.getMetadata()),
                AdMetadataHelper.getSecondaryType(ad.getMetadata()),
                ad.getUrl(),
                decodeString(0, 14, 31));
        request.addItem(image);

        // Asset items get -1 for both type arguments, unlike the image item, whose types come from
        // the metadata.
        for (final String assetUrl : ad.getAssets().getUrls()) {
            final CacheItem item = new CacheItem(
                    assetUrl,
                    -1,
                    -1,
                    ad.getUrl(),
                    decodeString(0, 14, 31));
            request.addItem(item);
        }
    }

    /**
     * Private, so the class is used only through its static method.
     */
    private CacheRequestBuilder() {

    }


}
