// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics 2), which no registry here serves.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/**
 * Echoes what the app hands to crash reporting to logcat, as the real kit does; sending reports is
 * a service not rebuilt here.
 */
public class Crashlytics extends Kit {
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "reported", throwable);
    }
}
