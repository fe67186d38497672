/*
 * Exit confirmation dialog with a medium-rectangle AdMob ad on top. The constructor inflates the
 * layout, starts loading the ad, inserts it, builds an untitled non-cancelable dialog and wires
 * quit and cancel to the activity; requestExit only shows that prebuilt dialog.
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
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import jp.co.ixranix.aframework.R;

public final class ExitAdMob extends AbstractExitAd {
    private static final String TAG = "ExitAdMob";

    private final AdView mAdView;
    private final View mContentView;
    private final AlertDialog mDialog;

    public ExitAdMob(BaseCocos2dxActivity activity, AppConfig appConfig, String unitId) {
        super(activity, appConfig);
        mContentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.admob_exit_dialog, null,
                false);
        mAdView = new AdView(activity);
        mAdView.setAdUnitId(unitId);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // Loading starts at construction, so the ad may be ready when the dialog first appears.
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        LinearLayout layout = mContentView.findViewById(R.id.exit_admob_parent);
        // If the layout lacks this container the ad still loads but is never shown.
        if (layout != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mAdView.setLayoutParams(lp);
            // Index 0 puts the ad above the body and buttons.
            layout.addView(mAdView, 0); /* 一番上に */
            layout.requestLayout();
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ExitAdMobDialogTheme));
        // A view can have only one parent, so any existing one is detached before the dialog
        // attaches it.
        final ViewParent parent = mContentView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mContentView);
        }
        builder.setView(mContentView);
        // The back key cannot close the dialog; the user must press a button.
        builder.setCancelable(false);
        mDialog = builder.create();
        // Requested before the dialog is shown, since window features cannot be requested once
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView.requestLayout();
        mContentView.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is notified first; cancel() also fires any cancel listener, whereas
                // quit below uses dismiss().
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
