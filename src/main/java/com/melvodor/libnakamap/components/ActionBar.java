/*
 * Builds a top bar as a horizontal row holding one full-width BackableContent, which lays a back
 * button and a title side by side; screens reach both through getContent. The background and
 * button text ids are looked up by name when the bar is built or set up, so a PathRoutedActivity
 * must already be current at those moments.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvodor.nakamap.sdk.ResourceUtil;

/**
 * The bar at the top of a community screen: a back button and a title.
 */
public class ActionBar extends LinearLayout {
    private final BackableContent content;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The content is created once here and kept, so every getContent call returns the same
        // view.
        content = new BackableContent(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BackableContent getContent() {
        return content;
    }

    /**
     * Gives the bar its standard background.
     */
    public void setUp() {
        // The color id is resolved on each call through the current activity's resources.
        setBackgroundResource(ResourceUtil.getId("color", "lobi_action_bar_background"));
    }

    public static class BackableContent extends LinearLayout {
        private final Button backButton;
        private final TextView title;

        public BackableContent(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            backButton = new Button(context);
            backButton.setText(ResourceUtil.getId("string", "lobi_back"));
            addView(backButton);
            title = new TextView(context);
            addView(title);
        }

        public void setOnBackButtonClickListener(OnClickListener listener) {
            backButton.setOnClickListener(listener);
        }

        public void setText(int resId) {
            title.setText(resId);
        }

        public void setText(String text) {
            title.setText(text);
        }
    }
}
