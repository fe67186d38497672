package com.melvodor.nakamap.sdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The dialog shown while the community waits for the server.
 */
public final class LoadingDialog extends ProgressDialog {

    /**
     * A plain ProgressDialog; set it on a DefaultCallback and it is closed when the answer comes.
     */
    public LoadingDialog(Context context) {
        super(context);
    }
}
