/*
 * Surface view that intercepts the menu key: when the config enables the menu button, key-down is
 * reported unhandled, otherwise Cocos2dx processes it.
 */
package jp.co.ixranix.aframework.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import jp.co.ixranix.aframework.log.L;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaseGLSurfaceView extends Cocos2dxGLSurfaceView {
    private static final String TAG = "BaseGLSurfaceView";

    public BaseGLSurfaceView(Context context) {
        super(context);
    }

    public BaseGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_MENU:
            // Needs a config in AppConfigManager; with none this throws NullPointerException.
            if (AppConfigManager.getConfig().useMenuButtonOnMainActivity()) {
                L.d(TAG, "Pressed menu.");
                // Returning false skips the superclass so the event reaches the activity.
                return false;
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
