/*
 * Runs the application's onCreate by hand and checks that it installs the AppConfig later
 * activities use and initializes Play Games. A subclass whose createAppConfig throws shows that
 * the failure is logged under BaseCocos2dxApplication and the app still starts.
 */
package jp.co.ixranix.cafe;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;

import jp.co.ixranix.aframework.activity.AppConfig;
import jp.co.ixranix.aframework.activity.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    public static class FailingConfigApplication extends MainApplication {
        @Override
        protected AppConfig createAppConfig() {
            throw new IllegalStateException("no config");
        }
    }

    @Test
    public void startPutsTheConfigInPlaceAndInitializesPlayGames() {
        // Robolectric has already run onCreate for this application, so the static config and the
        // Play Games initialized flag are cleared; otherwise the asserts would pass on that
        // earlier state.
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(AppConfigManager.class, "gInstance"), "mConfig", null);
        ReflectionHelpers.setStaticField(PlayGamesSdk.class, "initialized", null);

        RuntimeEnvironment.getApplication().onCreate();

        assertNotNull(AppConfigManager.getConfig());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(AppConfigManager.getConfig(), activity.getAppConfig());
        assertNotNull(PlayGames.getLeaderboardsClient(activity));
    }

    @Test
    @Config(application = FailingConfigApplication.class)
    public void aFailingConfigIsLoggedAndTheAppStillStarts() {
        // Robolectric created FailingConfigApplication before the test body, so its error is
        // already in the log.
        assertTrue(ShadowLog.getLogsForTag("BaseCocos2dxApplication").stream()
                .anyMatch(l -> l.type == Log.ERROR && "no config".equals(l.throwable.getMessage())));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Play Games still works when no config was made.
        assertNotNull(PlayGames.getLeaderboardsClient(activity));
    }
}
