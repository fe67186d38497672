package com.melvodor.libnakamap.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image view that shows the image at a URL. Only local (file and content) URLs can be read
 * here; any other leaves the view empty.
 */
public class FramedImageLoader extends ImageView {

    public FramedImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            // ContentResolver opens content, file and android.resource URIs; other schemes throw
            // and are caught below.
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(url))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        // A null url or a failed read clears the image, so a reused view never keeps the previous
        // one.
        setImageBitmap(bitmap);
    }

    public void setImageUrl(String url) {
        loadImage(url);
    }
}
