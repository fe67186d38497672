/*
 * Wraps one single-line UIEditText that fills the box's width; callers reach it through
 * getEditText to read the query or attach a text-change listener.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The search field of a community screen.
 */
public class SearchBox extends FrameLayout {
    private final UIEditText editText;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new UIEditText(context);
        editText.setSingleLine();
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public UIEditText getEditText() {
        return editText;
    }
}
