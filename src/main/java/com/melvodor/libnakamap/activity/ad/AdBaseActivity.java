package com.melvodor.libnakamap.activity.ad;

import android.os.Bundle;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.nakamap.sdk.PathRouter;

/**
 * Base of the ad screens, which are reached by their paths.
 */
public class AdBaseActivity extends PathRoutedActivity {

    /**
     * Asks for the ad screen of path, as a menu does.
     */
    public static void startFromMenu(String path) {
        // The path goes as given; PathRouter starts only "/community/search" and just logs other
        // paths.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        PathRouter.startPath(bundle);
    }
}
