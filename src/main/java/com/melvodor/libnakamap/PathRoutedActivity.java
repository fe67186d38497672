package com.melvodor.libnakamap;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the community screens. The one in front is where PathRouter starts the next screen and
 * where the community's resources are looked up.
 */
public class PathRoutedActivity extends FragmentActivity {

    private static PathRoutedActivity current;

    public static PathRoutedActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so resource lookups made during creation already resolve
        // through this screen.
        current = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so the screen back in front becomes current.
        current = this;
    }
}
