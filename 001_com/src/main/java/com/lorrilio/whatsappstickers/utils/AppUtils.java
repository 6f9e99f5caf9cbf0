/*
 * Process-wide static state and small helpers shared by the screens: sound playback gated by the
 * user's preference, short toasts, runtime permission checks, dp-to-pixel conversion, ads SDK
 * start-up and event logging. The public static flags carry values between screens, so a screen
 * that sets one relies on another screen reading and clearing it later; nothing in this class ever
 * resets them. The Remote Config key strings are only names here, and the values behind them are
 * fetched and applied elsewhere.
 */
package com.lorrilio.whatsappstickers.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;

/**
 * Shared statics: sounds, toasts, permissions, the Remote Config keys of the ad settings, the
 * ad switches those keys set, and the hand-over between the crop screen and CreatePackActivity.
 */
public class AppUtils {

    /**
     * Both storage permissions are asked for together, and hasPermissions accepts this array
     * directly as its varargs.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String STORAGE_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
    // Adapter_Sticker_Add asks with 12 too, and CreatePackActivity answers this code.
    public static final int PERMISSION_REQUEST_CODE = 12;

    // Remote Config keys
    public static final String INTERSTITIAL_AD_KEY = "ad_network_21_ws";
    public static final String NATIVE_AD_KEY = "native_ad_network_ws";
    public static final String TIMED_AD_KEY = "timed_ad_ws";
    public static final String AD_INTERVAL_KEY = "ad_interval_ws";

    /**
     * Both start false, so these two Audience Network ad kinds stay off until something sets them.
     */
    public static boolean fbNativeEnabled = false;
    public static boolean fbInterstitialEnabled = false;
    public static String viewMoreLink = "";

    // crop result handed to CreatePackActivity.onResume
    public static Bitmap pendingBitmap;
    /**
     * Set together with pendingBitmap by whoever produces a crop; nothing in this class clears it,
     * so the same bitmap stays pending until the reader resets the flag.
     */
    public static boolean hasPendingCrop = false;
    public static boolean pendingCroppedImage = false;
    public static boolean pendingRawBitmap = false;
    public static boolean cropDisabled = false;
    public static boolean roundedCrop = false;
    // set by LocalSPDetailsActivity, read by CreatePackActivity and back
    public static boolean pendingSave = false;
    public static boolean packDeleted = false;
    public static boolean shouldFinish = false;

    /** Plays a raw sound when sounds are on; each call has its own player, released at the end. */
    public static void playSound(Context context, int soundId) {
        // MediaPlayer.create returns null when the resource cannot be prepared, hence the check;
        // the completion listener releases each player, so overlapping calls each free their own.
        if (AppPrefs.isSoundOn(context)) {
            MediaPlayer mp = MediaPlayer.create(context, soundId);
            if (mp != null) {
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; with no arguments at all it returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static int dpToPx(double dp) {
        // Uses the system display density and truncates rather than rounds: 10 dp at density 2.75
        // gives 27 px, not 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Starts the Google ads SDK for a screen that loads ads. */
    public static void initialize(Activity activity) {
        MobileAds.initialize(activity);
    }

    /** Records an analytics event; there is no analytics SDK, so it goes to the log. */
    public static void logEvent(Context context, String event) {
        Log.i("AppEvent", event);
    }
}
