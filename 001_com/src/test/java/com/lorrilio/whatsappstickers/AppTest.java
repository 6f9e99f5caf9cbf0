/*
 * Gives every test class a local stub server per class and, before each test, a Firebase app and a
 * Retrofit base URL pointing at that server. setOnline toggles the shadow ConnectivityManager, and
 * waitFor pumps the main looper so that callbacks queued by background network threads get
 * delivered.
 */
package com.lorrilio.whatsappstickers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;
import com.lorrilio.whatsappstickers.retrofit.RetrofitClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import stickerserver.StickerServer;

/**
 * Base of the app's tests: the local server from stubs/ runs on a free port of this machine and
 * the app's API base URL points at it; waitFor runs the main looper while the app's network calls
 * come back.
 */
public abstract class AppTest {
    static {
        // As on a device, Retrofit then answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static StickerServer server;

    /** What FirebaseInitProvider does on a device before the app starts. */
    @Before
    public void initFirebaseAndServer() {
        // Initialising only when no app exists avoids the duplicate default-app error on the
        // second test in the same process.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        // Set again before each test, since tests may change BASE_URL, as CategoriesTest does.
        RetrofitClient.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, which getPort then reports.
        server = StickerServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static NetworkInfo network;

    /** Takes the device offline, or back online with the network it had. */
    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the real network before clearing it, so going back online restores that same
        // network.
        if (!online) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The timeout uses wall-clock time because network replies arrive on real threads; the 20
        // ms sleep gives them time between looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
