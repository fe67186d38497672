package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row made of components, addressed by their position in the row.
 */
public class ListRow extends LinearLayout {

    public ListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getComponent(int index) {
        // index counts the children in the order they were added; out of range gives null.
        return getChildAt(index);
    }

    /**
     * Two lines of text, line 0 above line 1.
     */
    public static class TwoLine extends LinearLayout {

        public TwoLine(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            addView(new TextView(context));
            addView(new TextView(context));
        }

        /**
         * line is 0 or 1; any other value finds no child and throws NullPointerException.
         */
        public void setLineText(int line, String text) {
            ((TextView) getChildAt(line)).setText(text);
        }
    }
}
