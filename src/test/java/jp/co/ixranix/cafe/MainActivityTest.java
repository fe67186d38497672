/*
 * Starts the app as the launcher would: it resolves the package's launch intent, loads the class
 * it names and builds that activity with the same intent. It then checks that the activity shares
 * the global config and registers with ActivityManager. It checks the layout of a GL surface view
 * under an overlay FrameLayout, and that the screen stays on while resumed.
 */
package jp.co.ixranix.cafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import jp.co.ixranix.aframework.activity.ActivityManager;
import jp.co.ixranix.aframework.activity.AppConfigManager;
import jp.co.ixranix.aframework.activity.BaseCocos2dxActivity;
import jp.co.ixranix.aframework.activity.BaseGLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: the launcher's intent opens MainActivity through onCreate, onStart and onResume. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartsMainActivity() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the intent, not from a fixed name, so the check follows whatever
        // activity the manifest launches.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        // Closing the controller at the end of the block ends the activity.
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(main, launch)) {
            BaseCocos2dxActivity activity = (BaseCocos2dxActivity) controller.setup().get();

            assertSame(activity.getAppConfig(), AppConfigManager.getConfig());
            assertSame(activity, ActivityManager.getActivity());
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Index 0 wraps the GL view and index 1 is the overlay FrameLayout.
            assertEquals(2, content.getChildCount());
            assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof BaseGLSurfaceView);
            assertTrue(content.getChildAt(1) instanceof FrameLayout);
            assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

            controller.pause();
            // Pausing clears FLAG_KEEP_SCREEN_ON, so the masked flags drop to 0.
            assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
