package com.lorrilio.whatsappstickers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.FirebaseApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import stickerserver.StickerServer;

/**
 * Base of the app's tests: the local server from stubs/ runs where R.string.web_service points,
 * and helpers run the main looper while the app's network calls come back.
 */
public abstract class AppTest {
    static {
        // As on a device, Retrofit then answers on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static StickerServer server;

    /** What FirebaseInitProvider does on a device before the app starts. */
    @Before
    public void initFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StickerServer.start(8080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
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
