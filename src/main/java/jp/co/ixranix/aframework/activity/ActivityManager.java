/*
 * Static singleton holding one activity for code that lacks a context; the package-only
 * setActivity must run before getActivity returns anything but null.
 */
package jp.co.ixranix.aframework.activity;

import android.content.res.Resources;

public final class ActivityManager {
    private static final String TAG = "ActivityManager";
    private BaseCocos2dxActivity mActivity;
    private static final ActivityManager gInstance = new ActivityManager();
    
    private ActivityManager(){
        
    }
    static void setActivity(BaseCocos2dxActivity activity) {
        gInstance.mActivity = activity;
    }
    public static BaseCocos2dxActivity getActivity(){
        return gInstance.mActivity;
    }
    /**
     * Throws NullPointerException until setActivity has stored an activity.
     */
    public static Resources getResources() {
        return gInstance.mActivity.getResources();
    }
}
