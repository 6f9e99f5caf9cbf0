/*
 * Boots the real launch path under Robolectric. The splash screen is set up, its timed hand-off
 * runs when the looper clock is advanced, and the intent it started is used to build the entry
 * screen. The run then waits until the home feed has items and dumps the visible text of each
 * screen as an indented tree.
 */
package com.lorrilio.whatsappstickers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilio.whatsappstickers.design.EntryActivity;
import com.lorrilio.whatsappstickers.design.SplashScreenActivity;
import com.lorrilio.whatsappstickers.fragment.Fragment_Home_Feeds;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stickerserver.StickerServer;

/**
 * Starts the app under Robolectric from its launcher activity, with the local server, and prints
 * what each screen shows (README: mvn -B test -Dtest=AppRun ...). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun extends AppTest {

    /** The port R.string.web_service names. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Has the same name as AppTest.startServer, so JUnit 4 runs this one in its place, and the
        // server takes the fixed port rather than a free one.
        server = StickerServer.start(8080);
    }

    @Test
    public void run() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        print(splash);
        // Advances the paused main looper by six seconds so the splash screen's timed work runs
        // before its started intent is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, next).setup().get();
        waitFor(() -> {
            Fragment_Home_Feeds home = (Fragment_Home_Feeds) entry.pagerAdapter.getFragment(0);
            return home != null && !home.arrayList.isEmpty();
        });
        print(entry);
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view skips its whole subtree; buttons print too, since they are TextViews.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
