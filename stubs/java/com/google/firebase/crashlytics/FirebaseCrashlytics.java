// Stand-in for Firebase Crashlytics (crash reporting service, not rebuilt): custom keys go to
// the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, int value) {
        Log.d("Crashlytics", key + "=" + value);
    }
}
