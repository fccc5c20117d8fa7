package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service's client, which no registry here serves: it writes
 * the reported exception to the log instead of sending it.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "exception reported", throwable);
    }
}
