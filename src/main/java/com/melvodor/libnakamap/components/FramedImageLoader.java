package com.melvodor.libnakamap.components;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows the image at a URL. Only local (file and content) URLs can be read
 * here; any other leaves the view empty.
 */
public class FramedImageLoader extends ImageView {

    public FramedImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        setImageURI(url == null ? null : Uri.parse(url));
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }
}
