package com.melvodor.nakamap.sdk;

/**
 * Formats the community's texts for display.
 */
public final class TextFormatter {

    private TextFormatter() {
    }

    /**
     * The text, with none shown as "".
     */
    public static CharSequence format(String text) {
        // Null becomes "", so views can set the result without a null check.
        return text == null ? "" : text;
    }
}
