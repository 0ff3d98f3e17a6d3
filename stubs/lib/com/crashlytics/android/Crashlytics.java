// Stand-in for com.crashlytics.android.Crashlytics (Crashlytics 2), which no registry here serves.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps what the app hands to crash reporting in memory and echoes log lines to logcat, as the
 * real kit does; sending reports is a service not rebuilt here.
 */
public class Crashlytics extends Kit {
    private static final List<String> logs = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        logs.add(tag + ": " + msg);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    /** The lines logged so far. */
    public static List<String> getLogs() {
        return logs;
    }

    /** The exceptions reported so far. */
    public static List<Throwable> getExceptions() {
        return exceptions;
    }
}
