package com.melvodor.libnakamap.components;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A topic's box: its title above its text, the whole box being the part that takes taps.
 */
public class GroupWrapper extends LinearLayout {
    private final TextView title;
    private final TextView data;

    public GroupWrapper(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        data = new TextView(context);
        addView(title);
        addView(data);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setData(String text) {
        data.setText(text);
    }

    /**
     * The box itself takes taps, so a listener set on it covers both title and text.
     */
    public View getBase() {
        return this;
    }
}
