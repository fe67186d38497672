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

import java.time.Duration;
import java.util.Arrays;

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
        String cafe = fixture.category("Cafe", "group", "root", "{}",
                Arrays.asList(new TypedItem("group", tea), new TypedItem("group", fixture.group("Coffee"))));
        fixture.category("Garden", "group", "root", "{}", Arrays.asList(new TypedItem("group", fixture.group("Tea time"))));

        SearchCommunityActivity activity = Robolectric.buildActivity(SearchCommunityActivity.class,
                new Intent().putExtra("gid", cafe)).setup().get();
        ((SearchBox) activity.findViewById(ResourceUtil.getId("id", "lobi_search_box"))).getEditText().setText("tea");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> activity.groupAdapter.getCount() > 0);

        assertEquals(1, activity.groupAdapter.getCount());
        ListView list = activity.findViewById(ResourceUtil.getId("id", "lobi_search_friend_list"));
        View row = list.getAdapter().getView(0, null, list);
        GroupListItemHolder holder = (GroupListItemHolder) row.getTag();
        assertEquals(tea.getName(), holder.name.getText().toString());
        assertEquals("About Tea", holder.description.getText().toString());
        assertEquals("3", holder.memberCount.getText().toString());
        assertNotNull(holder.icon.getDrawable());

        list.performItemClick(row, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> CommunityFixture.routed("/chat") != null);

        String chat = CommunityFixture.routed("/chat");
        assertTrue(chat, chat.contains("gid=" + tea.getUid()) && chat.contains("type=Public")
                && chat.contains("streamHost=stream-Tea"));
        assertNotNull(ValueCache.get("group:" + fixture.me.getUid() + ":" + tea.getUid()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
