/*
 * Caches the media of a batch of native ads before passing the batch on. A5s queues image and A0R
 * entries for every _29 adapter into one Ht request, but only when cacheFlag is ALL. It then
 * starts the request with a _9k holding this object and the list, plus an Hm tagged with the first
 * adapter's id. Errors are passed to MH.A00 wrapped in a _9i. A00 and A01 give helper classes
 * access to the context and listener.
 */
package com.facebook.ads.redexgen.X;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.NativeAdBase;

import java.util.Arrays;
import java.util.List;

public final class _9l implements _3o {
    private static byte[] encodedStrings;
    private _9h listener;
    private Context context;
    private final NativeAdBase.MediaCacheFlag cacheFlag;

    static {
        initEncodedStrings();
    }

    public _9l(_9h listener, Context context, NativeAdBase.MediaCacheFlag cacheFlag) {
        this.listener = listener;
        this.context = context;
        this.cacheFlag = cacheFlag;
    }

    public static Context A00(_9l loader) {
        return loader.context;
    }

    public static _9h A01(_9l loader) {
        return loader.listener;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(int start, int length, int key) {
        byte[] decoded = Arrays.copyOfRange(encodedStrings, start, length + start);
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte) ((decoded[i] - key) - 122);
        }
        return new String(decoded);
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{51, 44, 41, 44, 45, 53, 44, -7, -20, -1, -12, 1, -16};
    }

    @Override
    public final void A5I(LU error) {
        MH.A00(new _9i(this, error));
    }

    @Override
    public final void A5s(List<_29> list) {
        Ht cacheRequest = new Ht(this.context);
        // With an empty list the id keeps this initial value.
        String adId = decode(0, 7, 68);
        for (_29 adAdapter : list) {
            // The first adapter's id identifies the whole caching job.
            if (decode(0, 7, 68).equals(adId)) {
                adId = adAdapter.A0P();
            }
            // For any flag other than ALL nothing is queued, but A0V still runs below, so
            // completion still flows through _9k.
            if (this.cacheFlag.equals(NativeAdBase.MediaCacheFlag.ALL)) {
                if (adAdapter.A0J() != null) {
                    cacheRequest.A0W(new Hp(adAdapter.A0J().getUrl(), adAdapter.A0J().getHeight(), adAdapter.A0J().getWidth(), adAdapter.A0P(), decode(7, 6, 17)));
                }
                if (adAdapter.A0I() != null) {
                    cacheRequest.A0W(new Hp(adAdapter.A0I().getUrl(), adAdapter.A0I().getHeight(), adAdapter.A0I().getWidth(), adAdapter.A0P(), decode(7, 6, 17)));
                }
                if (!TextUtils.isEmpty(adAdapter.A0R())) {
                    cacheRequest.A0a(new Hr(adAdapter.A0R(), adAdapter.A0P(), decode(7, 6, 17)));
                }
            }
        }
        cacheRequest.A0V(new _9k(this, list), new Hm(adId, decode(7, 6, 17)));
    }
}
