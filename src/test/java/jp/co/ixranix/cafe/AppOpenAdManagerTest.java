/*
 * Follows an app open ad from load to show to dismissal by counting AppOpenAdManager's log lines.
 * MainActivity's own manager loads and shows once at start and then, with no consent, does not
 * preload. A second manager must refuse a show while one is under way and still show once. After a
 * consent update, a show is followed by a preload.
 */
package jp.co.ixranix.cafe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("AppOpenAdManager").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void showsOnceAndPreloadsAfterDismissalOnlyWithConsent() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("MainActivity's ad loaded", 1, logged("App open ad loaded."));
        assertEquals(1, logged("Will show ad."));
        assertEquals("dismissed, and no consent to preload", 1, logged("onAdDismissedFullScreenContent."));

        ShadowLog.clear();
        AppOpenAdManager manager = new AppOpenAdManager(activity);
        manager.showAd(activity);
        manager.showAd(activity);
        // After one main-looper task, the third call is the one refused as already showing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        manager.showAd(activity);
        assertEquals(1, logged("The app open ad is already showing."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("App open ad loaded."));
        assertEquals(1, logged("Will show ad."));

        ShadowLog.clear();
        // A consent info update with default parameters sets the consent state the preload checks.
        UserMessagingPlatform.getConsentInformation(activity).requestConsentInfoUpdate(activity,
                new ConsentRequestParameters.Builder().build(), () -> { }, error -> { });
        new AppOpenAdManager(activity).showAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown, then preloaded", 2, logged("App open ad loaded."));
        assertEquals(1, logged("Will show ad."));
    }
}
