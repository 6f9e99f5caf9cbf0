/*
 * Loads and caches an interstitial ad, then launches the activity that shows it. initialize reads
 * the payload, timestamp, JSON ad data and metadata from the placement map. It picks a cache state
 * from the ad HTML, API level and ad type, registers a local broadcast receiver bound to the
 * random instance id, and starts caching for that state. Cache callbacks get this controller and
 * reach its listener and started flag through the static accessors. launchActivity refuses to run
 * until that flag is set, then packs state, ad data, ids, session token, payload and timestamp
 * into the launch intent.
 */
package com.facebook.ads.redexgen.cache;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.AdError;
import com.facebook.ads.internal.logging.AdEventManagerImpl;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class InterstitialAdController extends AdLauncherBase {

    private static byte[] encodedStrings;

    /**
     * Random for each controller; it is given to the broadcast handler, put in the launch intent
     * and used to build the session token.
     */
    private final String instanceId = UUID.randomUUID().toString();

    @Nullable
    private String sessionId;
    private BroadcastHandler receiver;

    private AdPayload adData;
    private String payload;
    private String requestId;
    private long timestamp;
    private AdLoadListener listener;
    private Context context;
    /**
     * Only read here; callbacks reach it through getStartedFlag, and launchActivity returns false
     * while it is false.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    private AdEventLogger eventLogger;
    private AdState state;

    static {
        encodedStrings = new byte[]{-35, -34, -33, -30, -25, -30, -19, -30, -24, -25, 18, 5, 1, 19, -16, 21, 12, 1, -67, -71, -82,
                -80, -78, -70, -78, -69, -63, -106, -79, -31, -39, -40, -35, -43, -24, -35, -29, -30, -72, -43, -24,
                -43, -76, -98, -111, -93, -115, -98, -112, -111, -112, -126, -107, -112, -111, -101, 109, -112, 112,
                -115, -96, -115, 110, -95, -102, -112, -104, -111, -56, -59, -40, -59, -56, -69, -51, -73, -56, -70,
                -69, -70, -75, -52, -65, -70, -69, -59, -65, -78, -60, -82, -65, -79, -96, -78, -65, -61, -78, -65, -94,
                -97, -103, -110, -101, -104, -108, -99, -93, -125, -98, -102, -108, -99, -7, -14, -19, -11, -7, -23,
                -51, -24, -106, -113, -116, -113, -112, -104, -113, -15, -13, -26, -27, -26, -25, -22, -17, -26, -27,
                -48, -13, -22, -26, -17, -11, -30, -11, -22, -16, -17, -52, -26, -6, 0, -13, -1, 3, -13, 1, 2, -30, -9,
                -5, -13, -30, -28, -28, -26, -19, -26, -13, -16, -18, -26, -11, -26, -13, -32, -13, -16, -11, -30, -11,
                -22, -16, -17};
    }

    // Decodes a slice of the encoded string table.
    private static String decodeString(int offset, int length, int key) {
        byte[] bytes = Arrays.copyOfRange(encodedStrings, offset, offset + length);
        for (int i = 0; i < bytes.length; i++) {
            // Same scheme as the other builder's decoder, but each byte is shifted down by the key
            // plus 31.
            bytes[i] = (byte) (bytes[i] - key - 31);
        }
        return new String(bytes);
    }

    public final void initialize(
            final Context context,
            final AdLoadListener listener,
            final Map<String, Object> placementData,
            boolean isRewarded,
            @Nullable final String placementId,
            @Nullable final String sessionId) {

        // Cleared first, so a reinitialized controller cannot launch until the flag is set again.
        this.started.set(false);
        this.context = context;
        this.listener = listener;
        this.payload = (String) placementData.get(
                decodeString(18, 11, 46));
        // The map value is cast to Long and unboxed into a long, so a missing entry throws
        // NullPointerException.
        this.timestamp =
                (Long) placementData.get(decodeString(151, 11, 111));
        this.sessionId = sessionId;

        // Without a payload the request id comes from a zero-length slice of the table instead of
        // a split.
        if (payload != null) {
            // The request id is the first segment of the payload.
            this.requestId = payload.split(decodeString(42, 1, 54))[0];
        } else {
            this.requestId = decodeString(101, 0, 126);
        }

        this.adData = AdPayload
                .fromJson((JSONObject) placementData.get(decodeString(68, 4, 69)));

        adData.setPlacementId(placementId);
        // No null check here, so the map must hold the metadata or getAdInfo throws.
        final AdMetadata metadata = ((AdMetadata) placementData
                .get(decodeString(0, 10, 90)));

        adData.setAdInfo(metadata.getAdInfo());

        this.eventLogger = new AdEventLogger(adData.getAdId(),
                AdEventManagerImpl.getInstance(context));

        // Nonempty ad HTML on API 21 or later wins over the ad type. Otherwise types 0, 1 and 2
        // map to states, and any other type leaves state as it was; on a first call that is null,
        // which dispatchState sends to cacheAllAssets.
        if (!TextUtils.isEmpty(adData.getAdHtml())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            state = AdState.SINGLE_AD_FALLBACK;
        } else {
            switch (adData.getAdType()) {
                case 0:
                    state = AdState.SINGLE_AD;
                    break;
                case 1:
                    state = AdState.AD_MEDIA;
                    break;
                case 2:
                    state = AdState.ALL_ASSETS;
                    break;
            }
        }

        // Registered before dispatchState starts any caching.
        receiver = new BroadcastHandler(instanceId, this, listener);
        registerReceiver();

        dispatchState(isRewarded);
    }

    /**
     * SINGLE_AD and SINGLE_AD_FALLBACK both cache one ad, AD_MEDIA uses the media cache service,
     * and anything else, including null, treats the data as a bundle.
     */
    private void dispatchState(final boolean isRewarded) {
        if (state == AdState.SINGLE_AD) {
            cacheSingleAd(isRewarded);
        } else if (state == AdState.AD_MEDIA) {
            cacheAdMedia(isRewarded);
        } else if (state == AdState.SINGLE_AD_FALLBACK) {
            cacheSingleAd(isRewarded);
        } else {
            cacheAllAssets(isRewarded);
        }
    }

    private void registerReceiver() {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(receiver, receiver.getIntentFilter());
    }

    private void unregisterReceiver() {
        // receiver is null if initialize never ran; any exception from unregistering is swallowed,
        // so onDestroy can be called more than once.
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception ex) {
                // Failure to unregister is ignored.
            }
        }
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver();
    }

    private void cacheAdMedia(final boolean isRewarded) {
        final CacheAdMediaCallback adMediaCallback = new CacheAdMediaCallback(this, this);
        MediaCacheService.cache(
                context,
                AdMediaInfo.create((CacheableAd) adData),
                isRewarded,
                adMediaCallback);
    }

    private void cacheSingleAd(final boolean isRewarded) {
        final MediaCacheRequest request = new MediaCacheRequest(context);
        request.setEventLogger(eventLogger);
        // This path assumes adData is a CacheableAd. An empty video URL reports INTERNAL_ERROR to
        // the listener and never builds a request.
        final CacheableAd ad = (CacheableAd) adData;
        final String src = ad.getMetadata().getVideoUrl();
        if (TextUtils.isEmpty(src)) {
            listener.onAdError(this, AdError.INTERNAL_ERROR);
            return;
        }
        CacheRequestBuilder.populateRequest(request, ad);
        request.execute(
                new CacheAdCallback(this, isRewarded, this),
                new CacheJobInfo(ad.getUrl(), decodeString(72, 14, 55)));
    }

    private void cacheAllAssets(final boolean isRewarded) {
        final MediaCacheRequest request = new MediaCacheRequest(context);
        request.setEventLogger(eventLogger);
        final AdBundle adBundle = (AdBundle) adData;
        // Replaced by the URL of the first ad in the bundle.
        String requestUrl = decodeString(120, 7, 2);
        for (final CacheableAd ad : adBundle.getAds()) {
            if (decodeString(120, 7, 2).equals(requestUrl)) {
                requestUrl = ad.getUrl();
            }
            CacheRequestBuilder.populateRequest(request, ad);
        }
        request.execute(
                new CacheAllCallback(this, isRewarded, this),
                new CacheJobInfo(requestUrl, decodeString(72, 14, 55)));
    }

    @Override
    public final boolean launchActivity() {

        // Nothing is launched until caching has set the flag; false tells the caller the ad is not
        // ready.
        if (!started.get()) {
            return false;
        }

        // The token is built from the base context, instance id and request id, then set on the ad
        // data and put in the intent too.
        final String sessionToken =
                AdSessionUtils.createSessionToken(super.baseContext, instanceId, requestId);
        this.adData.attachContext(super.baseContext);
        this.adData.setSessionToken(sessionToken);
        Intent launchIntent = new Intent(this.context, ActivityLauncher.getActivityClass());
        launchIntent.putExtra(decodeString(10, 8, 125), state);
        launchIntent.putExtra(decodeString(43, 25, 13), adData);
        launchIntent.putExtra(decodeString(112, 8, 101), instanceId);
        launchIntent.putExtra(decodeString(86, 15, 46), sessionToken);
        launchIntent.putExtra(decodeString(18, 11, 46), payload);
        launchIntent.putExtra(decodeString(151, 11, 111), timestamp);
        launchIntent.putExtra(decodeString(29, 13, 85), sessionId);

        this.addIntentExtras(launchIntent);

        // A context that is not an Activity can only start an activity in a new task, so NEW_TASK
        // is added.
        if (!(this.context instanceof Activity)) {
            launchIntent.setFlags(launchIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        launchIntent.putExtra(
                decodeString(101, 11, 16),
                adData.getAdId());
        ActivityLauncher.launch(this.context, launchIntent);
        return true;
    }

    @Override
    public final String getAdId() {
        return adData.getAdId();
    }

    @Override
    public final int getPosition() {
        // Returns -1 when no ad data has been loaded yet.
        return adData == null ? -1 : adData.getPosition();
    }

    private void addIntentExtras(final Intent intent) {
        // With a preset (not -1) and the system setting, read with default 0, not equal to 1, the
        // preset goes into the extra and the screen check is skipped. Otherwise a screen that is
        // off gives the value 6. Example: preset 2, setting 0 gives 2; preset -1, screen off gives
        // 6; preset 2, setting 1, screen on adds nothing.
        if (super.presetValue != -1) {
            final int settingValue = Settings.System.getInt(
                    this.context.getContentResolver(),
                    decodeString(162, 22, 98),
                    0);
            if (settingValue != 1) {
                intent.putExtra(decodeString(127, 24, 98), super.presetValue);
                return;
            }
        }
        if (!AdUtils.isScreenOn(this.context)) {
            intent.putExtra(decodeString(127, 24, 98), 6);
        }
    }

    /**
     * Static accessors let the cache callbacks, which get this controller, reach its private
     * listener and started flag.
     */
    public static AdLoadListener getListener(
            InterstitialAdController interstitialAdController) {
        return interstitialAdController.listener;
    }

    public static AtomicBoolean getStartedFlag(
            InterstitialAdController interstitialAdController) {
        return interstitialAdController.started;
    }
}
