package com.melvodor.nakamap.sdk;

import android.app.Activity;

import com.melvodor.libnakamap.components.ActionBar;

/**
 * Fills the sides of a screen's action bar. The community screens put nothing beside the back
 * button and the title, so both sides stay empty.
 */
public final class ActionBarHelper {

    private ActionBarHelper() {
    }

    /**
     * Both methods do nothing, so the bar shows only the back button and the title.
     */
    public static void setupLeftContent(Activity activity, ActionBar actionBar) {
    }

    public static void setupRightContent(Activity activity, ActionBar actionBar) {
    }
}
