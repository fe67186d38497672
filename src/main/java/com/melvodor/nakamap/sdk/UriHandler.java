package com.melvodor.nakamap.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a community URI: its path is the screen's path, and its query parameters are the extras.
 */
public final class UriHandler {

    private UriHandler() {
    }

    public static void handle(Context context, Uri uri) {
        final Bundle bundle = new Bundle();
        for (String key : uri.getQueryParameterNames()) {
            bundle.putString(key, uri.getQueryParameter(key));
        }
        // Put after the query parameters, so a query parameter named "path" is always overwritten
        // by the URI's path.
        bundle.putString("path", uri.getPath());
        PathRouter.startPath(context, bundle);
    }
}
