package com.melvodor.nakamap.sdk;

import android.util.Log;

/**
 * Records the community's usage events in the log.
 */
public final class Tracker {
    private static final String TAG = "Tracker";

    private Tracker() {
    }

    public static void track(String event) {
        // Debug level only; an event goes nowhere but the log.
        Log.d(TAG, event);
    }
}
