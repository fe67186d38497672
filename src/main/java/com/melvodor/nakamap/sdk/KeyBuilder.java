package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Builds cache keys.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * The key of a group type: the type in upper case, or null for none.
     */
    public static String build(String type) {
        // Locale.US keeps the key device-independent: "public" gives "PUBLIC" in any locale.
        return TextUtils.isEmpty(type) ? null : type.toUpperCase(Locale.US);
    }
}
