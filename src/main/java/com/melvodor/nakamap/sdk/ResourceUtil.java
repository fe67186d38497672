package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.PathRoutedActivity;

/**
 * Looks the community's resources up by type and name, in the app's package.
 */
public class ResourceUtil {

    public static int getId(String type, String name) {
        // Needs a front PathRoutedActivity; a name that is not found gives 0.
        final Context context = PathRoutedActivity.getCurrent();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
