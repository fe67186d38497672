/*
 * Stand-in for Play Games Services v2's entry point: no player signs in here, and leaderboards
 * are kept in memory.
 */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    private static void checkInitialized(Activity activity) {
        if (PlayGamesSdk.initialized != activity.getApplicationContext()) {
            throw new IllegalStateException("PlayGamesSdk.initialize was not called.");
        }
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        checkInitialized(activity);
        return new GamesSignInClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        checkInitialized(activity);
        return new LeaderboardsClient();
    }
}
