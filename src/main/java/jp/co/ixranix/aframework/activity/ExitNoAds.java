/*
 * Exit confirmation dialog without an ad: the constructor inflates the layout, builds an untitled
 * non-cancelable dialog with the ExitAdMob theme and wires quit and cancel to the activity;
 * requestExit shows it.
 */
package jp.co.ixranix.aframework.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import jp.co.ixranix.aframework.R;

public class ExitNoAds extends AbstractExitAd {
    private static final String TAG = "ExitNoAds";

    private final View mContentView;
    private final AlertDialog mDialog;

    public ExitNoAds(BaseCocos2dxActivity activity, AppConfig appConfig) {
        super(activity, appConfig);
        mContentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.noads_exit_dialog, null,
                false);

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ExitAdMobDialogTheme));
        // Detaches the view from any existing parent, since a view can have only one and the
        // dialog will attach it.
        final ViewParent parent = mContentView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mContentView);
        }
        builder.setView(mContentView);
        // The back key cannot close the dialog, so one of the two buttons must be pressed.
        builder.setCancelable(false);
        mDialog = builder.create();
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView.requestLayout();
        mContentView.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls exitCancel then cancel() so any cancel listener fires; quit calls
                // exitDone then dismiss().
                mActivity.exitCancel();
                mDialog.cancel();
            }
        });
        mContentView.findViewById(R.id.quit_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.exitDone();
                mDialog.dismiss();
            }
        });

    }

    @Override
    public void requestExit() {
        mDialog.show();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPuase() {
    }

}
