// Stand-in for the legacy Crashlytics kit (crash reporting service, not rebuilt).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the Fabric Crashlytics kit, which reports crashes.
 */
public class Crashlytics extends Kit {
}
