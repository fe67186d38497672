/*
 * Registers one TextWatcher in the constructor that forwards only onTextChanged to whichever
 * listener is set at that moment; the before and after hooks do nothing.
 */
package com.melvodor.libnakamap.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * An EditText that tells one listener of each change of its text.
 */
public class UIEditText extends EditText {

    public interface OnTextChangedListener {
        void onTextChanged(UIEditText view, CharSequence s);
    }

    /**
     * Read on every change, so it can be set, replaced or cleared with null at any time; a new
     * listener replaces the old one.
     */
    private OnTextChangedListener onTextChangedListener;

    public UIEditText(Context context) {
        super(context);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set from code also reaches here, as a TextWatcher fires for any change.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(UIEditText.this, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }
}
