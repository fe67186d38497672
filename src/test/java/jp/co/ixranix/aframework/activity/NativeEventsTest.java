/*
 * Drives MainActivity through the JniInterface callbacks the native game calls, invoking them by
 * name with ShadowJniInterface.call and reading the activity's answers from the shared SENT list.
 * Each test starts with SENT cleared and a fully set-up activity. The callbacks post work to the
 * main looper, so idle runs it before anything is checked. The cases cover banners, the exit
 * dialog, sharing, links, leaderboards and scores, request events, alert and review dialogs and
 * the menu key.
 */
package jp.co.ixranix.aframework.activity;

import static jp.co.ixranix.aframework.activity.ShadowJniInterface.SENT;
import static jp.co.ixranix.aframework.activity.ShadowJniInterface.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.LeaderboardsClient;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.ixranix.aframework.R;
import jp.co.ixranix.cafe.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The events that the native side sends through JniInterface, answered by MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniInterface.class)
public class NativeEventsTest {
    /**
     * Kept so tests can move this same activity through pause, resume, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // SENT is static and shared by every test, so answers left from an earlier test would
        // break the exact list comparisons below.
        SENT.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs the tasks queued on the main looper, so work a callback posted there has happened
     * before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the AdView children of the overlay in child order, so index 0 is the earliest added
     * banner still present.
     */
    private List<AdView> banners() {
        List<AdView> views = new ArrayList<>();
        FrameLayout overlay = activity.getFrameLayout();
        for (int i = 0; i < overlay.getChildCount(); i++) {
            if (overlay.getChildAt(i) instanceof AdView) {
                views.add((AdView) overlay.getChildAt(i));
            }
        }
        return views;
    }

    /**
     * Counts AdView-tagged log lines that start with the given call name; the pause, resume and
     * destroy counts below rely on these lines.
     */
    private static long adLogs(String call) {
        return ShadowLog.getLogsForTag("AdView").stream().filter(l -> l.msg.startsWith(call)).count();
    }

    @Test
    public void bannersShowReplaceHideAndFollowTheLifecycle() throws Exception {
        AppConfig config = activity.getAppConfig();
        float density = activity.getResources().getDisplayMetrics().density;

        call("onShowAdTop");
        AdView top = banners().get(0);
        assertEquals(config.getAdSize(), top.getAdSize());
        assertEquals(config.getAdUnitId(), top.getAdUnitId());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) top.getLayoutParams();
        assertEquals(config.getAdLayoutWidth(), params.width);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        // A 10 dp margin converted to pixels and truncated: density 1.5 gives 15.
        assertEquals((int) (10 * density), params.topMargin);
        // The banner's height is only set once layout has run, which happens during idle.
        idle();
        assertEquals(config.getAdLayoutHeight(), top.getHeight());

        // A second top request replaces the banner: still one view, but a new object, and the old
        // one's destroy is logged.
        call("onShowAdTop");
        assertEquals(1, banners().size());
        assertNotSame(top, banners().get(0));
        assertEquals("the replaced banner is destroyed", 1, adLogs("destroy"));

        call("onShowAdBottom");
        // Index 1, because the top banner was added first.
        params = (FrameLayout.LayoutParams) banners().get(1).getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals((int) (10 * density), params.bottomMargin);

        // One pause and resume reaches both live banners, hence two of each.
        controller.pause().resume();
        assertEquals(2, adLogs("pause"));
        assertEquals(2, adLogs("resume"));

        // Hiding the top banner makes the second destroy; the activity's own destroy then makes
        // the third, for the bottom banner.
        call("onHideAdTop");
        assertEquals(1, banners().size());
        assertEquals("the hidden banner is destroyed", 2, adLogs("destroy"));
        controller.pause().stop().destroy();
        assertEquals(3, adLogs("destroy"));
        // Hiding a banner after the activity is destroyed must not throw.
        call("onHideAdBottom");
    }

    @Test
    public void exitQuitsOrCancels() throws Exception {
        call("onRequestExit");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.exit_admob_parent));
        // Idle lets the dialog lay out, so both buttons have a real height.
        idle();
        assertTrue(dialog.findViewById(R.id.quit_button).getHeight() > 0);
        assertTrue(dialog.findViewById(R.id.cancel_button).getHeight() > 0);
        // Cancel answers exitProcessed false, closes the dialog and leaves the activity running.
        dialog.findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals(Arrays.asList("exitProcessed false"), SENT);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // With ExitNoAds the dialog has no ad container; quit answers true and finishes the
        // activity.
        activity.setExitAd(new ExitNoAds(activity, activity.getAppConfig()));
        call("onRequestExit");
        dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog.findViewById(R.id.exit_admob_parent));
        dialog.findViewById(R.id.quit_button).performClick();
        idle();
        assertEquals(Arrays.asList("exitProcessed false", "exitProcessed true"), SENT);
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        // Destroying the activity must clear the one ActivityManager holds, or a later test would
        // see it.
        assertNull("destroyed, and the test JVM still runs", ActivityManager.getActivity());
    }

    /**
     * Idles first so the posted start has run, then unwraps the target intent from the chooser;
     * gives null when nothing was started.
     */
    private Intent shared() {
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharingSendsTheTextAndACopyOfTheImage() throws Exception {
        // Registers an activity that takes ACTION_CHOOSER with the default category, so the
        // chooser intent resolves in the test package manager.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "Chooser"));
        IntentFilter chooser = new IntentFilter(Intent.ACTION_CHOOSER);
        chooser.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("android", "Chooser"), chooser);

        for (String event : new String[] {"onPostTweet", "onPostFacebook", "onPostLine", "onPostAnyActivity"}) {
            // Arguments are message, image path, URL and a last value; with no image, the text is
            // the message and the URL joined by one space.
            call(event, "Hello", "", "http://x.test/", "key");
            Intent send = shared();
            assertEquals(event, Intent.ACTION_SEND, send.getAction());
            assertEquals("Hello http://x.test/", send.getStringExtra(Intent.EXTRA_TEXT));
        }

        // An empty message starts nothing even when an image is given.
        call("onPostTweet", "", "assets/img/share.png", "u", "k");
        assertNull("an empty message starts nothing", shared());

        // An asset image is copied into the external cache dir under its own file name and sent as
        // a content Uri of the file provider; the copy must be as long as the asset.
        call("onPostLine", "Look", "assets/img/share.png", "u", "k");
        Intent send = shared();
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("jp.co.ixranix.cafe.fileprovider", stream.getAuthority());
        File copy = new File(activity.getExternalCacheDir(), "share.png");
        try (InputStream asset = activity.getAssets().open("img/share.png")) {
            assertEquals(asset.available(), copy.length());
        }

        // A plain file path is copied the same way: three bytes written, three bytes in the cache
        // copy.
        File picture = new File(activity.getFilesDir(), "score.png");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        call("onPostAnyActivity", "Score", picture.getPath(), "u", "k");
        assertNotNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(3, new File(activity.getExternalCacheDir(), "score.png").length());
    }

    @Test
    public void urlsOpenInAViewer() throws Exception {
        call("onOpenUrl", "http://x.test/page");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://x.test/page"), view.getData());

        call("onOpenGooglePlay", "market://details?id=jp.co.ixranix.cafe");
        idle();
        assertEquals(Uri.parse("market://details?id=jp.co.ixranix.cafe"), shadowOf(activity).getNextStartedActivity().getData());

        // With checkActivities on, startActivity throws when nothing resolves the intent; no app
        // handles these links here, so the callbacks must catch that.
        shadowOf(activity.getApplication()).checkActivities(true);
        call("onOpenUrl", "http://x.test/page");
        call("onOpenGooglePlay", "market://details?id=jp.co.ixranix.cafe");
        idle();
        assertNull("with no app for the link, nothing starts and the game goes on", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leaderboardsShowAllOrOne() throws Exception {
        // An empty or a null id shows every board: started for result with request code 9004 and
        // no leaderboard id extra.
        for (String id : new String[] {"", null}) {
            call("onShowLeaderboard", id);
            idle();
            org.robolectric.shadows.ShadowActivity.IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(9004, all.requestCode);
            assertFalse(all.intent.hasExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        }
        // A real id rides along as the leaderboard id extra, on the same request code.
        call("onShowLeaderboard", "board-1");
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9004, one.requestCode);
        assertEquals("board-1", one.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void scoresAreSentOnlyWithAnIdAndTheScoreCenter() throws Exception {
        // SUBMITTED is static, so scores from earlier tests are cleared first.
        LeaderboardsClient.SUBMITTED.clear();
        call("onPostScoreInt", "int-board", 7);
        idle();
        assertTrue("the default config has no score center", LeaderboardsClient.SUBMITTED.isEmpty());

        // Swapping in a config with the score center on lets the later calls reach the client.
        AppConfigManager.setConfig(new AppConfig() {
            @Override
            public boolean useScoreCenter() {
                return true;
            }
        });
        call("onPostScoreInt", "int-board", 7);
        // The float is scaled by ten to the power of the digit count: 12.345 with 2 digits is
        // recorded as 1234.
        call("onPostScoreFloat", "float-board", 12.345f, 2);
        // An empty or a null id is skipped, which leaves exactly two boards recorded.
        call("onPostScoreFloat", "", 1.0f, 0);
        call("onPostScoreInt", null, 1);
        idle();
        assertEquals(Long.valueOf(7), LeaderboardsClient.SUBMITTED.get("int-board"));
        assertEquals(Long.valueOf(1234), LeaderboardsClient.SUBMITTED.get("float-board"));
        assertEquals(2, LeaderboardsClient.SUBMITTED.size());
    }

    @Test
    public void theGameLayerHookRunsOnTheUiThreadAndInitializationCompletes() throws Exception {
        // The hook in ScriptedActivity records its thread and then throws.
        Robolectric.buildActivity(ScriptedActivity.class).setup();
        call("onInitializedOnGameLayer");
        idle();
        assertEquals(Looper.getMainLooper().getThread(), ScriptedActivity.gameLayerThread);
        // Even though the hook threw, completeInitialize is still sent, and exactly once.
        assertEquals(Arrays.asList("completeInitialize"), SENT);
    }

    @Test
    public void requestEventsAnswerTheirResult() throws Exception {
        Robolectric.buildActivity(ScriptedActivity.class).setup();
        // For scene index -1 the result follows onLoadData: true answers 1, false answers 0, and a
        // throw also answers 0.
        for (Boolean result : new Boolean[] {true, false, null}) {
            ScriptedActivity.loadData = result;
            call("onRequestEvent", -1, 5, 1, 2);
            idle();
        }
        ScriptedActivity.loadData = true;
        // For scene index 3 the result follows onExecuteEvent: ResponseOK answers 1 and ResponseNG
        // answers 0.
        for (boolean ok : new boolean[] {true, false}) {
            ScriptedActivity.eventOk = ok;
            call("onRequestEvent", 3, 9, 1, 2);
            idle();
        }
        // ScriptedActivity's fields are static, so they are set back for later tests.
        ScriptedActivity.eventOk = true;
        assertEquals(Arrays.asList("response -1 5 1 2 1", "response -1 5 1 2 0", "response -1 5 1 2 0",
                "response 3 9 1 2 1", "response 3 9 1 2 0"), SENT);
    }

    private static String label(AlertDialog dialog, int button) {
        return dialog.getButton(button).getText().toString();
    }

    @Test
    public void alertAndReviewDialogsShowTheirLabelsAndAnswerTheButton() throws Exception {
        // Arguments are scene index, request id, title, message, then the negative and positive
        // labels; the positive button answers 1.
        call("onShowAlertDialog", 4, 7, "Title", "Message", "Later", "Sure");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Message", shadowOf(alert).getMessage().toString());
        assertEquals("Title", shadowOf(alert).getTitle().toString());
        assertEquals("Later", label(alert, AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Sure", label(alert, AlertDialog.BUTTON_POSITIVE));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // An empty or null label falls back to the platform's Cancel and OK strings; the negative
        // button answers 0.
        call("onShowAlertDialog", 4, 8, "T", "M", "", null);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(android.R.string.cancel), label(alert, AlertDialog.BUTTON_NEGATIVE));
        assertEquals(activity.getString(android.R.string.ok), label(alert, AlertDialog.BUTTON_POSITIVE));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The review dialog with empty labels shows "No Thanks!" on its neutral button, which
        // answers 2.
        call("onShowReviewDialog", 5, 1, "Review", "Please", "", "", "");
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Thanks!", label(alert, AlertDialog.BUTTON_NEUTRAL));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(Arrays.asList("responseDialog 4 7 1", "responseDialog 4 8 0", "responseDialog 5 1 2"), SENT);

        // With a null first argument, both dialog calls must return without showing anything, so
        // the shown count stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onShowAlertDialog(null, 1, 1, "T", "M", "", "");
        activity.onShowReviewDialog(null, 1, 1, "T", "M", "", "", "");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theMenuKeyIsLeftToTheApp() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL surface view sits first inside the content view's first child.
        View glView = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Returning false leaves the menu key to the rest of the app, yet the view still logs that
        // it saw the key.
        assertFalse(glView.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(ShadowLog.getLogsForTag("BaseGLSurfaceView").stream().anyMatch(l -> l.msg.endsWith("Pressed menu.")));
    }
}
