package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.libnakamap.activity.community.SearchCommunityActivity;

/**
 * Starts the screen of a path, with the bundle as its extras. A path with no screen in this app
 * ("/chat", "/profile", "/ad_prize_groups") is logged and not started.
 */
public final class PathRouter {
    private static final String TAG = "PathRouter";

    private PathRouter() {
    }

    public static void startPath(Bundle bundle) {
        // The front PathRoutedActivity is needed only for "/community/search"; other paths never
        // touch it.
        startPath(PathRoutedActivity.getCurrent(), bundle);
    }

    static void startPath(Context context, Bundle bundle) {
        final String path = bundle.getString("path");
        // Only "/community/search" has a screen; a null path is logged like any other.
        if (!"/community/search".equals(path)) {
            Log.i(TAG, "No screen for " + path + ": " + bundle);
            return;
        }
        // All extras, path included, go to the started screen.
        context.startActivity(new Intent(context, SearchCommunityActivity.class).putExtras(bundle));
    }
}
