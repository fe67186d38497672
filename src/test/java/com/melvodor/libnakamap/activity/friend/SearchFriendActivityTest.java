/*
 * Tests SearchFriendActivity. Typing starts a user search only after the text has stayed unchanged
 * for 200 ms. A result row shows the user's name, description and icon, and a click routes to the
 * profile. A token the server refuses leaves the list empty. Each test starts the activity with
 * gid g-1, which the profile route must carry.
 */
package com.melvodor.libnakamap.activity.friend;

import static com.melvodor.libnakamap.CommunityFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.CommunityFixture;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ResourceUtil;
import com.melvodor.nakamap.sdk.UserStore;
import com.melvodor.nakamap.server.CommunityServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SearchFriendActivityTest {

    private SearchFriendActivity start() {
        return Robolectric.buildActivity(SearchFriendActivity.class, new Intent().putExtra("gid", "g-1")).setup().get();
    }

    private static void type(SearchFriendActivity activity, String text) {
        ((SearchBox) activity.findViewById(ResourceUtil.getId("id", "lobi_search_box"))).getEditText().setText(text);
    }

    @Test
    public void typingSearchesAfterAPauseAndARowOpensTheProfile() throws Exception {
        CommunityFixture fixture = new CommunityFixture();
        UserValue alice = CommunityServer.signUp("alice-" + fixture.tag, "Alice " + fixture.tag, "Tea fan", fixture.icon);
        CommunityServer.signUp("bob-" + fixture.tag, "Bob " + fixture.tag, "", "");
        SearchFriendActivity activity = start();

        type(activity, "Ali");
        // Two edits 150 ms apart. The second edit restarts the wait, so 150 ms after it no search
        // may have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        type(activity, "Alice " + fixture.tag);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // The sleep and idle give any search already started time to answer, so a zero count shows
        // that none ran.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no search before 200 ms without typing", 0, activity.friendAdapter.getCount());

        // 60 more ms makes 210 ms since the last edit, past the 200 ms pause, so the search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        await(() -> activity.friendAdapter.getCount() == 1);

        ListView list = activity.findViewById(ResourceUtil.getId("id", "lobi_search_friend_list"));
        ListRow row = (ListRow) list.getAdapter().getView(0, null, list);
        // Component 0 is the icon, and component 1 holds the name and description lines.
        ListRow.TwoLine text = (ListRow.TwoLine) row.getComponent(1);
        assertEquals(alice.getName(), ((TextView) text.getChildAt(0)).getText().toString());
        assertEquals("Tea fan", ((TextView) text.getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) row.getComponent(0)).getDrawable());

        row.performClick();
        String profile = CommunityFixture.routed("/profile");
        assertNotNull(profile);
        assertTrue(profile, profile.contains("uid=" + alice.getUid()) && profile.contains("gid=g-1"));
    }

    @Test
    public void aRefusedTokenShowsNoRows() throws Exception {
        // This user carries a token the server never issued. The search is expected to fail with
        // 401, logged under ApiClient.
        UserStore.saveUser(new UserValue("nobody", "Nobody", "", "", "not-issued"));
        SearchFriendActivity activity = start();

        type(activity, "a");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Waits for the failure to be logged, since the search answers on another thread.
        await(() -> ShadowLog.getLogsForTag("ApiClient").size() > 0);

        assertTrue(ShadowLog.getLogsForTag("ApiClient").get(0).msg.contains("401"));
        assertEquals(0, activity.friendAdapter.getCount());
    }
}
