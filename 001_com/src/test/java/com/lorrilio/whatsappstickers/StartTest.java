/*
 * Robolectric tests of app start-up, run on AppTest's setup. The first checks what the application
 * has already prepared by the time the test runs. The second follows the path from the splash
 * screen to the main screen and waits until its Home tab has rows.
 */
package com.lorrilio.whatsappstickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.SplashScreenActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void appStartPreparesChannelAndDemoStickers() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Start-up creates a channel with id Sticker whose sound is the raw push resource,
        // addressed by an android.resource URI built from the package name and the resource id.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.push,
                manager.getNotificationChannel("Sticker").getSound().toString());
        // Both demo stickers must already be written to internal storage, with non-empty contents.
        assertTrue(new File(app.getFilesDir(), "demo1.webp").length() > 0);
        assertTrue(new File(app.getFilesDir(), "demo2.webp").length() > 0);
    }

    @Test
    public void splashOpensMainScreenWhoseHomeTabListsServerPacks() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Six seconds of main-looper time let any delayed step of the splash screen run before the
        // started activity is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), next.getComponent().getClassName());
        // Only one activity is started, and the splash screen finishes itself.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
        assertTrue(splash.isFinishing());

        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        // The Home list fills asynchronously, so the test polls until the first pager fragment
        // exists and holds packs.
        waitFor(() -> {
            Fragment_Home_Feeds home = (Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0);
            return home != null && !home.arrayList.isEmpty();
        });
        Fragment_Home_Feeds home = (Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0);
        assertFalse(entry.allPacks.isEmpty());
        // The adapter shows every entry of the fragment's list.
        assertEquals(home.arrayList.size(), home.adapterStickerPack.getItemCount());
    }
}
