/*
 * An abstract ad controller that requests an ad, takes the loaded response, picks a matching
 * adapter and hands it to a subclass. A0P builds an Lf config from A08, gets a loader from A08.A02
 * and passes it to loadManager, which was given this controller at construction. Results come back
 * through A5I and A6J, which post _3d or _3b runnables to one main-looper Handler shared by every
 * instance. handleResponse, reached through A04 after A00 stores the response, resolves the
 * adapter and calls the abstract A0O. A0A starts the chosen A02 through the abstract A0N, and A0J
 * releases it. A07 must be set through A0E before any response or start, since those paths call it
 * without a null check.
 */
package com.facebook.ads.redexgen.X;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.NetworkSecurityPolicy;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.facebook.ads.internal.logging.AdEventManagerImpl;
import com.facebook.ads.internal.protocol.AdErrorType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("HardcodedIPAddressUse")
public abstract class _3Z implements _3Y {
    private static final String TAG;
    private static final Handler MAIN_HANDLER;
    private static byte[] encodedStrings;
    @SuppressLint("StaticFieldLeak")
    private static final M0 PRESET_LOAD_MANAGER = null;
    private static final _1m PRESET_ADAPTER_FACTORY = null;
    private final M0 loadManager;
    public final _3V A08;
    public View A00;
    public final Context A0C;
    public final KM A09;
    private final _1m adapterFactory;
    private JJ adResponse;
    @Nullable
    public _1h A01;
    public _1h A02;
    public _1i A07;
    /**
     * Start flag: A0A sets it and A0J clears it; volatile so other threads see the current value.
     */
    public volatile boolean A0D;
    /**
     * Replaced on every A0P call; handleResponse reports an error while it is still null.
     */
    private Lo loader;
    private long requestTime = -1L;
    /**
     * Read only when A0P creates a loader, so calling A0I later does not change a loader that
     * already exists.
     */
    private boolean paused = false;

    static {
        // Fills the byte table before any decode call can run.
        initEncodedStrings();
        NZ.A02();
        TAG = _3Z.class.getSimpleName();
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    }

    public _3Z(Context context, _3V config) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the controller.
        this.A0C = context.getApplicationContext();
        this.A08 = config;
        // Both presets are always null, so every controller builds its own M0 and _1m.
        this.loadManager = PRESET_LOAD_MANAGER != null ? PRESET_LOAD_MANAGER : new M0(this.A0C);
        this.loadManager.A0W(this);
        this.adapterFactory = PRESET_ADAPTER_FACTORY != null ? PRESET_ADAPTER_FACTORY : new _1m();
        // A failure to reach CookieManager is only logged, and construction continues. Below API
        // 21, CookieSyncManager must be created before cookies are synced.
        try {
            CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this.A0C);
            }
        } catch (Exception e) {
            Log.w(TAG, decode(80, 35, 65), e);
        }
        DynamicLoaderFactory.makeLoader(this.A0C).getInitApi().onAdLoadInvoked(this.A0C);
        this.A09 = AdEventManagerImpl.getInstance(this.A0C);
    }

    /**
     * Static setter that returns its argument so the caller can store and use the response in one
     * expression.
     */
    public static JJ A00(_3Z controller, JJ response) {
        controller.adResponse = response;
        return response;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(int start, int length, int key) {
        byte[] decoded = Arrays.copyOfRange(encodedStrings, start, length + start);
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = (byte) ((decoded[i] - key) - 57);
        }
        return new String(decoded);
    }

    /**
     * Needs adResponse and A07 set, since both are used without a null check. A01 is cleared first so a
     * failed pass never leaves an old adapter behind.
     */
    private void handleResponse() {
        this.A01 = null;
        JJ adResponse = this.adResponse;
        JH payload = adResponse.A04();
        // With no payload the listener gets NO_FILL and A01 stays null.
        if (payload == null) {
            this.A07.A0H(LU.A02(AdErrorType.NO_FILL, decode(221, 0, 42)));
            return;
        }
        String adAdapterName = payload.A02();
        // The adapter is chosen from the response's A05().A0D(); adAdapterName is used only in the
        // log line when no adapter is found.
        _1h adAdapter = this.adapterFactory.A00(adResponse.A05().A0D());
        if (adAdapter == null) {
            Log.e(TAG, decode(151, 24, 102) + adAdapterName);
            // A0C posts a _3c for this controller to the main thread instead of reporting an error
            // directly.
            A0C();
        } else if (this.A08.A01() != adAdapter.A3e()) {
            this.A07.A0H(LU.A02(AdErrorType.INTERNAL_ERROR, decode(221, 0, 42)));
        } else {
            this.A01 = adAdapter;
            JK data = adResponse.A05();
            HashMap<String, Object> map = new HashMap<>();
            // The key used here is the one A0H reads back, so A0H sees payload.A05() through this
            // map.
            map.put(decode(115, 4, 99), payload.A05());
            map.put(decode(30, 10, 92), data);
            map.put(decode(40, 11, 25), this.A08.A08);
            map.put(decode(221, 11, 34), data.A0C());
            map.put(decode(232, 15, 84), payload.A03());
            // loader is only set by A0P, so a response without a prior request fails here.
            if (this.loader == null) {
                LU adError = LU.A02(AdErrorType.UNKNOWN_ERROR, decode(175, 20, 80));
                this.A07.A0H(adError);
                return;
            }
            A0O(adAdapter, adResponse, payload, map);
        }
    }

    private static void initEncodedStrings() {
        encodedStrings = new byte[]{-112, -71, -78, -82, -65, -63, -78, -59, -63, 109, -75, -63, -63, -67, 109, -74, -64, 109, -69, -68, -63, 109, -82, -71, -71, -68, -60, -78, -79, 123, -7, -6, -5, -2, 3, -2, 9, -2, 4, 3, -62, -66, -77, -75, -73, -65, -73, -64, -58, -101, -74, -94, -98, -99, -47, -64, -59, -63, -54, -65, -63, -86, -63, -48, -45, -53, -50, -57, -27, -24, -38, -35, -40, -19, -30, -26, -34, -40, -26, -20, -64, -37, -29, -26, -33, -34, -102, -18, -23, -102, -29, -24, -29, -18, -29, -37, -26, -29, -12, -33, -102, -67, -23, -23, -27, -29, -33, -57, -37, -24, -37, -31, -33, -20, -88, 0, -3, 16, -3, -76, -75, -70, -79, -77, -79, -77, -79, -76, -6, 11, -42, -27, -34, 11, 14, -54, 11, 22, 28, 15, 11, 14, 35, -54, 29, 30, 11, 28, 30, 15, 14, -32, 3, 0, 15, 19, 4, 17, -65, 3, 14, 4, 18, -65, 13, 14, 19, -65, 4, 23, 8, 18, 19, -39, -65, -18, -9, -1, -14, -5, -8, -9, -10, -18, -9, -3, -87, -14, -4, -87, -18, -10, -7, -3, 2, -108, -73, -76, -61, -57, -72, -59, 115, -68, -58, 115, -63, -56, -65, -65, 115, -62, -63, 115, -58, -57, -76, -59, -57, -108, -73, -51, -64, -52, -48, -64, -50, -49, -81, -60, -56, -64, -15, -18, 1, -18, -20, -6, -4, -15, -14, -7, -20, 1, 6, -3, -14, -56, -58, -56, -51, -54};
    }

    public static void A04(_3Z controller) {
        controller.handleResponse();
    }

    public final long A05() {
        // Returns -1 when no response has been stored yet.
        return this.adResponse != null ? this.adResponse.A03() : -1L;
    }

    public final Handler A06() {
        return MAIN_HANDLER;
    }

    public final JK A07() {
        return this.adResponse == null ? null : this.adResponse.A05();
    }

    @Nullable
    public final String A08() {
        return this.A02 == null ? null : this.A02.A3P();
    }

    public final void A09() {
        // Nothing is logged until an adapter has been assigned to A02.
        if (this.A02 != null) {
            Map<String, String> extraData = new HashMap<>();
            // requestTime is the time set in A0P, or -1 if no load was ever requested.
            extraData.put(decode(68, 12, 64), OS.A04(this.requestTime));
            new KX(this.A02.A3P(), this.A09).A02(KW.A07, extraData);
        }
    }

    public final void A0A() {
        // Three outcomes: no adapter gives INTERNAL_ERROR, a second start gives
        // AD_ALREADY_STARTED, and otherwise the ad is marked started before A0N runs, so a repeat
        // call made during A0N is rejected.
        if (this.A02 == null) {
            PB.A07(this.A0C, decode(130, 3, 60), PC.A0F, new PE(decode(195, 26, 26)));
            this.A07.A0H(LU.A02(AdErrorType.INTERNAL_ERROR, AdErrorType.INTERNAL_ERROR.getDefaultErrorMessage()));
        } else if (this.A0D) {
            PB.A07(this.A0C, decode(130, 3, 60), PC.A0C, new PE(decode(133, 18, 113)));
            this.A07.A0H(LU.A02(AdErrorType.AD_ALREADY_STARTED, AdErrorType.AD_ALREADY_STARTED.getDefaultErrorMessage()));
        } else {
            if (!TextUtils.isEmpty(this.A02.A3P())) {
                this.A09.A4V(this.A02.A3P());
            }
            this.A0D = true;
            A0N();
        }
    }

    public final void A0B() {
        // Passes false, so the ad is released only if it was started.
        A0J(false);
    }

    public final synchronized void A0C() {
        MAIN_HANDLER.post(new _3c(this));
    }

    public final void A0D(_1h ad) {
        if (ad != null) {
            ad.onDestroy();
        }
    }

    public final void A0E(_1i adListener) {
        this.A07 = adListener;
    }

    public final void A0F(@Nullable String cacheKey) {
        this.loadManager.A0X(cacheKey);
    }

    public final void A0G(@Nullable String bidPayload) {
        A0P(bidPayload);
    }

    public final void A0H(Map<String, Object> extraData) {
        // Looks up the entry stored under the same key as payload.A05() in handleResponse. A
        // missing entry or a non-JSONObject value, or an empty id field, logs nothing.
        Object metadataObj = extraData.get(decode(115, 4, 99));
        if (metadataObj instanceof JSONObject) {
            String id = ((JSONObject) metadataObj).optString(decode(128, 2, 94));
            if (!TextUtils.isEmpty(id)) {
                new KX(id, this.A09).A02(KW.A03, null);
            }
        }
    }

    public final void A0I(boolean paused) {
        this.paused = paused;
    }

    // Releases the ad when forced or when it has been started.
    public final void A0J(boolean pause) {
        // Destroys A02, resets the load manager, drops the view and clears A0D so A0A can start
        // again.
        if (pause || this.A0D) {
            A0D(this.A02);
            this.loadManager.A0U();
            this.A00 = null;
            this.A0D = false;
        }
    }

    public final boolean A0K() {
        boolean allow = true;
        // Any of the three K1 checks returns true at once, and no log is written.
        if (K1.A20(this.A0C) || K1.A21(this.A0C) || K1.A1t(this.A0C)) {
            return true;
        }
        // Below API 24 allow stays true. From 24 on, cleartext is allowed if it is permitted
        // globally or for one specific host, and a false result is logged through PB before it is
        // returned.
        if (Build.VERSION.SDK_INT >= 24) {
            allow = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
            if (!allow) {
                allow = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(decode(119, 9, 74));
            }
        }
        if (!allow) {
            PB.A07(this.A0C, decode(247, 5, 44), PC.A0X, new PE(decode(0, 30, 20)));
        }
        return allow;
    }

    public final boolean A0L() {
        if (this.adResponse != null) {
            return this.adResponse.A0A();
        }
        return true;
    }

    @Nullable
    public LU A0M() {
        // Applies only when cache flags were given and exclude NONE; a null flag set skips the
        // check.
        if (this.A08.A09 != null && !this.A08.A09.contains(CacheFlag.NONE) && !A0K()) {
            return new LU(AdErrorType.CLEAR_TEXT_SUPPORT_NOT_ALLOWED, decode(221, 0, 42));
        }
        return null;
    }

    public abstract void A0N();

    public abstract void A0O(_1h adAdapter, JJ adResponse, JH adPayload, Map<String, Object> map);

    public void A0P(@Nullable String extraHints) {
        // Set before the API check, so a rejected request still updates the time that A09 reports.
        this.requestTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < 17) {
            A5I(new LU(AdErrorType.API_NOT_SUPPORTED, decode(221, 0, 42)));
            return;
        }
        Lf adRequestConfig;
        try {
            adRequestConfig = new Lf(this.A0C, extraHints, this.A08.A08, this.A08.A07);
        } catch (LV e) {
            A5I(LU.A03(e));
            return;
        }
        this.loader = this.A08.A02(this.A0C, adRequestConfig);
        // The paused state is pushed to the loader before the load manager receives it.
        this.loader.A0A(this.paused);
        this.loadManager.A0V(this.loader);
    }

    @Override
    public final synchronized void A5I(LU error) {
        A06().post(new _3d(this, error));
    }

    @Override
    public final synchronized void A6J(M4 adLoadedEvent) {
        // The cleartext check runs on load only when K1.A1V is true; a failure turns the loaded
        // event into an error and no _3b is posted.
        if (K1.A1V(this.A0C)) {
            LU error = A0M();
            if (error != null) {
                Log.e(decode(51, 17, 35), error.A05());
                A5I(error);
                return;
            }
        }
        A06().post(new _3b(this, adLoadedEvent));
    }
}
