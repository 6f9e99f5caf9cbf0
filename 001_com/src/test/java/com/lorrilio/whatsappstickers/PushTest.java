/*
 * Tests the push path: MyFirebaseMessagingService turning data messages into a single
 * notification, new tokens being registered with the test server, and the app-open ad shown when
 * the app comes back to the foreground. Messages are built locally and passed to
 * onMessageReceived, and the notification is read back through the shadow NotificationManager by
 * its tag and id. The ad test replaces AppOpenAd.load with ShadowAppOpenAd, which keeps the load
 * callback so the test can deliver LoadedAd objects that record when they are shown.
 * backThenForeground moves the app to the background and starts a new screen through the real
 * process lifecycle.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.startup.InitializationProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrilio.whatsappstickers.design.GalleryAlbumActivity;
import com.lorrilio.whatsappstickers.design.SPDetailsActivity;
import com.lorrilio.whatsappstickers.fcm.MyFirebaseMessagingService;
import com.lorrilio.whatsappstickers.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {

    private static RemoteMessage message(String packId) {
        // Data-only message carrying title, body, color and the pack id under "data", which are
        // the keys the service reads.
        return new RemoteMessage.Builder("app@fcm.googleapis.com").addData("title", "New pack")
                .addData("body", "Tap to see it").addData("color", "#3F51B5").addData("data", packId).build();
    }

    @Test
    public void dataMessagePostsStickerNotificationThatOpensNewestPack() {
        Context app = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Both messages post under the same tag and id, so the second replaces the first: one
        // notification, and it points at pack 5.
        service.onMessageReceived(message("3"));
        service.onMessageReceived(message("5"));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        // Looked up by tag "Stickers" and id 1234, the slot every message posts into.
        Notification notification = shadowOf(manager).getNotification("Stickers", 1234);
        assertEquals("Sticker", notification.getChannelId());
        assertEquals("New pack", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_stickers, notification.getSmallIcon().getResId());
        // The channel's sound is the app's raw push resource, addressed by an android.resource
        // URI.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.push,
                manager.getNotificationChannel("Sticker").getSound().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SPDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The "data" string "5" reaches SPDetailsActivity as the int extra PID; the default 0
        // would mean it never arrived.
        assertEquals(5, open.getIntExtra("PID", 0));

        // No color: the default one; no pack id: nothing is posted, and the service goes on.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "Plain").addData("data", "7").build());
        notification = shadowOf(manager).getNotification("Stickers", 1234);
        assertEquals("Plain", notification.extras.getString(Notification.EXTRA_TITLE));
        // A message with no color still posts, using the default notification color.
        assertEquals(Notification.COLOR_DEFAULT, notification.color);
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com")
                .addData("title", "No pack").addData("color", "#3F51B5").build());
        // The title is still "Plain", so the message with no pack id posted nothing, and
        // onMessageReceived returned without throwing.
        notification = shadowOf(manager).getNotification("Stickers", 1234);
        assertEquals("Plain", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void newTokenIsRegisteredWithServerAndStored() {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the device id the service can read while registering the token.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-1");
        // The stored FCM id preference reads "true" once registration has finished; the token
        // itself is not what gets stored there.
        waitFor(() -> "true".equals(AppPrefs.getFCMID(app)));
        // The server recorded a device whose fcm_id is the new token.
        assertTrue(server.devices.stream().anyMatch(device -> "token-1".equals(device.get("fcm_id"))));
    }

    /** Keeps the app-open manager's own load callback so the test can answer it with an ad. */
    @Implements(AppOpenAd.class)
    public static class ShadowAppOpenAd {
        /**
         * Static, so the test can reach it; every load overwrites it, so it always holds the
         * callback of the most recent load.
         */
        static AppOpenAd.AppOpenAdLoadCallback callback;

        @Implementation
        protected static void load(Context c, String id, AdRequest request, int orientation, AppOpenAd.AppOpenAdLoadCallback cb) {
            // Stands in for the SDK's load, so no request is sent; only the callback is kept.
            callback = cb;
        }
    }

    static class LoadedAd extends AppOpenAd {
        /**
         * The callback the ad manager set, which the test calls to act out the ad being shown and
         * dismissed.
         */
        FullScreenContentCallback callback;
        Activity shownOver;
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Records how many times and over which screen the ad was shown, without displaying
            // anything.
            shown++;
            shownOver = activity;
        }
    }

    /** The app goes to the background (the process lifecycle waits 700 ms) and a screen comes up. */
    private static ActivityController<? extends Activity> backThenForeground(ActivityController<?> current,
                                                                       Class<? extends Activity> next) {
        // A second of looper time passes the lifecycle's background delay, so the app counts as
        // backgrounded before the next screen starts.
        current.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return Robolectric.buildActivity(next).setup();
    }

    /** A config of its own gives a sandbox of its own: the process lifecycle there serves only this app. */
    @Test
    @Config(shadows = ShadowAppOpenAd.class, instrumentedPackages = "com.google.android.gms.ads.appopen")
    public void appOpenAdLoadedAtStartShowsOnNextForegroundButNotOverGallery() {
        // What the manifest's androidx-startup provider does on a device before the app starts.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The provider's startup work has already asked for an ad, so a load callback must be
        // waiting by now.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertNotNull(ShadowAppOpenAd.callback);
        LoadedAd ad = new LoadedAd();
        // The ad arrives while the first screen is showing and is not shown yet.
        ShadowAppOpenAd.callback.onAdLoaded(ad);

        ActivityController<? extends Activity> second = backThenForeground(first, Activity.class);
        // It is shown once, over the screen that brought the app back to the foreground.
        assertEquals(1, ad.shown);
        assertSame(second.get(), ad.shownOver);

        // Showing and then dismissing ends this ad; the callback read next is whichever one the
        // latest load stored.
        ad.callback.onAdShowedFullScreenContent();
        ad.callback.onAdDismissedFullScreenContent();
        LoadedAd next = new LoadedAd();
        ShadowAppOpenAd.callback.onAdLoaded(next);
        backThenForeground(second, GalleryAlbumActivity.class);
        // An ad loaded and ready still stays hidden when the gallery screen is the one coming to
        // the foreground.
        assertEquals(0, next.shown);
    }
}
