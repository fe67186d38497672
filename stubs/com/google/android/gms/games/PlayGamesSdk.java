/*
 * Stand-in for Play Games Services v2, which can't be had here: it remembers the application
 * that was initialized, and PlayGames' clients refuse any other.
 */
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static Context initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = context.getApplicationContext();
    }
}
