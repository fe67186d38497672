/*
 * Tests SearchCommunityActivity. A search within one category lists only that category's matching
 * groups, and a tapped row caches the group and routes to its chat. A search answered late must
 * not replace newer results. The second test parks the thread running the first search inside a
 * group's getName, waiting on the CommunityServer class monitor, until the later search has
 * answered.
 */
package com.melvodor.libnakamap.activity.community;

import static com.melvodor.libnakamap.CommunityFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melvodor.libnakamap.CommunityFixture;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.nakamap.sdk.GroupListItemHolder;
import com.melvodor.nakamap.sdk.ResourceUtil;
import com.melvodor.nakamap.sdk.TypedItem;
import com.melvodor.nakamap.sdk.ValueCache;
import com.melvodor.nakamap.server.CommunityServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchCommunityActivityTest {

    @Test
    public void searchesWithinTheCategoryAndOpensTheTappedGroup() throws Exception {
        CommunityFixture fixture = new CommunityFixture();
        GroupDetailValue tea = fixture.group("Tea");
        // Cafe and Garden both hold a group matching "tea". Only Cafe's is expected, because the
        // search uses the category passed as gid.
        String cafe = fixture.category("Cafe", "group", "root", "{}",
                Arrays.asList(new TypedItem("group", tea), new TypedItem("group", fixture.group("Coffee"))));
        fixture.category("Garden", "group", "root", "{}", Arrays.asList(new TypedItem("group", fixture.group("Tea time"))));

        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class,
                new Intent().putExtra("gid", cafe)).setup().get();
        ((SearchBox) activity.findViewById(ResourceUtil.getId("id", "lobi_search_box"))).getEditText().setText("tea");
        // Advances the main looper's clock 200 ms so a search posted after typing can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> activity.groupAdapter.getCount() > 0);

        assertEquals(1, activity.groupAdapter.getCount());
        ListView list = activity.findViewById(ResourceUtil.getId("id", "lobi_search_friend_list"));
        View row = list.getAdapter().getView(0, null, list);
        GroupListItemHolder holder = (GroupListItemHolder) row.getTag();
        assertEquals(tea.getName(), holder.name.getText().toString());
        assertEquals("About Tea", holder.description.getText().toString());
        // "3" is the length of "Tea", which CommunityFixture.group uses as the member count.
        assertEquals("3", holder.memberCount.getText().toString());
        assertNotNull(holder.icon.getDrawable());

        list.performItemClick(row, 0, 0);
        // The loading dialog shows while the group is fetched, and is closed again once /chat has
        // been routed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> CommunityFixture.routed("/chat") != null);

        String chat = CommunityFixture.routed("/chat");
        assertTrue(chat, chat.contains("gid=" + tea.getUid()) && chat.contains("type=Public")
                && chat.contains("streamHost=stream-Tea"));
        // Uses the same key ValueCache.saveGroup builds from the signed-in user's uid and the
        // group's uid.
        assertNotNull(ValueCache.get("group:" + fixture.me.getUid() + ":" + tea.getUid()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEarlierSearchAnsweredLastDoesNotReplaceTheLaterResults() throws Exception {
        CommunityFixture fixture = new CommunityFixture();
        AtomicBoolean waiting = new AtomicBoolean();
        AtomicBoolean released = new AtomicBoolean();
        // The first search to read this name waits, and lets the server answer the next search.
        GroupDetailValue slow = new GroupDetailValue("Slow-" + fixture.tag, "Tea slow", "", fixture.icon, "public", 1, "s", false) {
            @Override
            public String getName() {
                // wait releases the class monitor while parked, so other code locking it can run.
                // The loop guards against spurious wakeups.
                synchronized (CommunityServer.class) {
                    // compareAndSet lets only the first reader wait. Every later getName call
                    // returns at once.
                    if (waiting.compareAndSet(false, true)) {
                        while (!released.get()) {
                            try {
                                CommunityServer.class.wait();
                            } catch (InterruptedException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
                return super.getName();
            }
        };
        String cafe = fixture.category("Cafe", "group", "root", "{}",
                Arrays.asList(new TypedItem("group", slow), new TypedItem("group", fixture.group("Coffee"))));
        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class,
                new Intent().putExtra("gid", cafe)).setup().get();

        // The tea search stops inside getName. The coffee search then runs and fills the adapter
        // first.
        activity.searchGroups("tea");
        await(waiting::get);
        activity.searchGroups("coffee");
        await(() -> activity.groupAdapter.getCount() > 0);
        // Sets the flag and notifies under the same monitor, so the waiting thread sees released
        // as true when it wakes.
        synchronized (CommunityServer.class) {
            released.set(true);
            CommunityServer.class.notifyAll();
        }
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until the tea answer is posted to the main looper, without
        // running it yet.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertFalse("the tea search is answered", shadowOf(Looper.getMainLooper()).isIdle());
        // Running the late tea answer must leave the single coffee result in place.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.groupAdapter.getCount());
        assertEquals("Coffee " + fixture.tag, activity.groupAdapter.getGroup(0).name);
    }
}
