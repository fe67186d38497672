/*
 * Drives CommunityActivity under Robolectric against categories built with CommunityFixture. It
 * checks the title, header rows and items, entering and leaving categories, failed loads, paging,
 * the search box, launch by URI, and topics. Each test creates its categories on the server first,
 * then opens the activity with an intent. It waits through shown until the category fragment's
 * list has an adapter, because data arrives from another thread. tap shifts item indexes past the
 * header rows.
 */
package com.melvodor.libnakamap.activity.community;

import static com.melvodor.libnakamap.CommunityFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvodor.libnakamap.CommunityFixture;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.GroupWrapper;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.ResourceUtil;
import com.melvodor.nakamap.sdk.TopicValue;
import com.melvodor.nakamap.sdk.TypedItem;
import com.melvodor.nakamap.sdk.ValueCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own tag and its own
     * signed-in user.
     */
    private final CommunityFixture fixture;

    public CommunityActivityTest() throws Exception {
        fixture = new CommunityFixture();
    }

    /**
     * loadParentValue is always put. categoryId is put only when given, so a null id opens with no
     * such extra, and the root test expects the root category then.
     */
    private static ActivityController<CommunityActivity> open(String categoryId, boolean loadParentValue) {
        Intent intent = new Intent().putExtra("loadParentValue", loadParentValue);
        if (categoryId != null) {
            intent.putExtra("categoryId", categoryId);
        }
        return Robolectric.buildActivity(CommunityActivity.class, intent).setup();
    }

    private static CommunityActivity.CategoryFragment fragment(CommunityActivity activity) {
        // Returns null until the activity has added the fragment, so shown checks for null first.
        return (CommunityActivity.CategoryFragment) activity.getSupportFragmentManager().findFragmentByTag("community:category");
    }

    private static String title(CommunityActivity activity) {
        ActionBar bar = activity.findViewById(ResourceUtil.getId("id", "lobi_action_bar"));
        // Reads the title from the second child of the action bar's content view, so this relies
        // on that layout order.
        return ((TextView) bar.getContent().getChildAt(1)).getText().toString();
    }

    /** Waits until the shown category has loaded, and returns its list. */
    private static ListView shown(CommunityActivity activity) throws Exception {
        // The fragment and its list can be null early, and the adapter is set only after loading,
        // so all three must be checked.
        await(() -> fragment(activity) != null && fragment(activity).listView != null
                && fragment(activity).listView.getAdapter() != null);
        return fragment(activity).listView;
    }

    private static void tap(ListView list, int item) {
        // performItemClick takes a position among all rows. With one header row, item 0 becomes
        // position 1.
        list.performItemClick(null, item + list.getHeaderViewsCount(), 0);
    }

    private PublicCategoryValue sub(String name, List<TypedItem> items) {
        // The title is the bare name without the tag, but the id carries it. Tests pass null items
        // where the category must be loaded from the server by its id.
        return new PublicCategoryValue(name + "-" + fixture.tag, name, "", "category", "", "", "",
                new PublicCategoryValue.RelatedAd(new JSONObject()), items);
    }

    @Test
    public void opensTheRootWithItsHeaderAndItems() throws Exception {
        fixture.category("Root", "root", "", "{}", Arrays.asList(new TypedItem("category", sub("Drinks", null))));
        CommunityActivity activity = open(null, false).get();
        // The loading dialog is already the latest dialog right after setup, before any data has
        // arrived.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);

        ListView list = shown(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Root " + fixture.tag, title(activity));
        assertEquals(1, list.getHeaderViewsCount());
        // Counts item rows without header and footer rows: one subcategory gives one row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void headersOfPrizeGroupsAndOfAnAuthorizedRoot() throws Exception {
        // A group-type category whose relatedAd JSON has prize_groups set to true is expected to
        // get one header row.
        String prizes = fixture.category("Prizes", "group", "", "{\"prize_groups\":true}", fixture.groups("G", 1));
        assertEquals(1, shown(open(prizes, false).get()).getHeaderViewsCount());

        String authorized = fixture.category("Authorized", "category", "", "{\"authorized_root\":true}",
                Arrays.asList(new TypedItem("category", sub("Inner", null))));
        ListView list = shown(open(authorized, false).get());
        assertEquals(1, list.getHeaderViewsCount());
        // Position 0 is the header. Its button routes to /ad_prize_groups, which PathRouter logs
        // as a path with no screen.
        View header = list.getAdapter().getView(0, null, list);
        header.findViewById(ResourceUtil.getId("id", "lobi_authorized_root_header_btn")).performClick();
        assertNotNull(CommunityFixture.routed("/ad_prize_groups"));
    }

    @Test
    public void aLaunchWithADataUriIsHandedOnAndCloses() {
        // UriHandler takes the path after the host, here "/community/search", as the route, and
        // the query gid=c-9 as an extra. The activity is expected to pass this on to
        // SearchCommunityActivity and finish.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("nakamap://community/community/search?gid=c-9"));
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCommunityActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c-9", started.getStringExtra("gid"));
    }

    @Test
    public void entersCategoriesGoesBackAndCarriesTheCategoryToAGroup() throws Exception {
        GroupDetailValue tea = fixture.group("Tea");
        String loaded = fixture.category("Loaded", "group", "", "{}", Arrays.asList(new TypedItem("group", tea)));
        // held carries its items, so tapping it shows it at once. byId has no items and the id of
        // loaded, so tapping it needs a server load.
        PublicCategoryValue held = sub("Held", fixture.groups("H", 2));
        PublicCategoryValue byId = new PublicCategoryValue(loaded, "Loaded", "", "category", "", "", "",
                new PublicCategoryValue.RelatedAd(new JSONObject()), null);
        String root = fixture.category("Top", "category", "", "{}",
                Arrays.asList(new TypedItem("category", held), new TypedItem("category", byId)));
        ActivityController<CommunityActivity> controller = open(root, false);
        CommunityActivity activity = controller.get();

        tap(shown(activity), 0);
        assertEquals("shown at once", "Held", title(activity));
        // The tapped category's id is kept in ValueCache under FROM_CATEGORY_ID.
        assertEquals(held.getId(), ValueCache.get("FROM_CATEGORY_ID"));
        activity.onBackPressed();
        assertEquals("Top " + fixture.tag, title(activity));

        // Item 1 is byId. Its title only changes once the server's copy, titled with the tag, has
        // loaded.
        tap(shown(activity), 1);
        await(() -> title(activity).equals("Loaded " + fixture.tag));
        assertEquals(loaded, ValueCache.get("FROM_CATEGORY_ID"));

        tap(shown(activity), 0);
        // Tapping the one group in loaded routes to /chat. The logged message carries the category
        // id and the group's uid.
        await(() -> CommunityFixture.routed("/chat") != null);
        assertTrue(CommunityFixture.routed("/chat").contains("EXTRA_CATEGORY_ID=" + loaded));
        assertTrue(CommunityFixture.routed("/chat").contains("gid=" + tea.getUid()));

        // The first back pops Loaded and returns to Top. The second back has nothing left to pop,
        // so the activity finishes.
        activity.onBackPressed();
        assertEquals("Top " + fixture.tag, title(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Destroying the activity is expected to clear FROM_CATEGORY_ID from the cache.
        controller.pause().stop().destroy();
        assertNull(ValueCache.get("FROM_CATEGORY_ID"));
    }

    @Test
    public void backWithLoadParentValue() throws Exception {
        String parent = fixture.category("Parent", "category", "", "{}", Arrays.asList(new TypedItem("category", sub("A", null))));
        String child = fixture.category("Child", "category", parent, "{}", Arrays.asList(new TypedItem("category",
                sub("Deeper", fixture.groups("D", 1)))));
        // Opened at child with loadParentValue true, so backing out of the first category shown is
        // expected to load its parent instead of finishing.
        CommunityActivity activity = open(child, true).get();

        tap(shown(activity), 0);
        // This first back only pops Deeper, which was entered by the tap.
        activity.onBackPressed();
        assertEquals("a deeper stack pops", "Child " + fixture.tag, title(activity));
        activity.onBackPressed();
        // Parent comes from the server, so the test waits for its title, and the activity stays
        // open.
        await(() -> title(activity).equals("Parent " + fixture.tag));
        assertFalse(activity.isFinishing());

        // A root-type category has no parent to load, so back finishes the activity.
        String root = fixture.category("Home", "root", "", "{}", Arrays.asList(new TypedItem("category", sub("B", null))));
        CommunityActivity atRoot = open(root, true).get();
        shown(atRoot);
        atRoot.onBackPressed();
        assertTrue(atRoot.isFinishing());

        // A parent id of "-1" is expected to count as no parent. convertTopicValue gives topics
        // that same parent id.
        String orphan = fixture.category("Orphan", "category", "-1", "{}", Arrays.asList(new TypedItem("category", sub("C", null))));
        CommunityActivity lone = open(orphan, true).get();
        shown(lone);
        lone.onBackPressed();
        assertTrue(lone.isFinishing());
    }

    @Test
    public void aLoadErrorBacksOutAndClosesTheDialog() throws Exception {
        // No category has this id, so the load fails. The activity is expected to finish and
        // dismiss the loading dialog.
        CommunityActivity activity = open("missing-" + fixture.tag, true).get();
        await(activity::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        SearchBox box = activity.findViewById(ResourceUtil.getId("id", "lobi_search_box"));
        // No category was loaded, so a click in the search box starts nothing.
        box.getEditText().performClick();
        assertNull("no category, no search", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedSubcategoryLoadKeepsTheCategoryShown() throws Exception {
        // Gone has no items and no category on the server, so tapping it can only fail.
        PublicCategoryValue held = sub("Held", Arrays.asList(new TypedItem("category", sub("Gone", null))));
        String root = fixture.category("Above", "category", "", "{}", Arrays.asList(new TypedItem("category", held)));
        CommunityActivity activity = open(root, false).get();
        tap(shown(activity), 0);
        // Runs the first tap's posted work so Held is shown before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(activity), 0);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the dialog closes, this runs what remains queued on the main looper before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertEquals("Held", title(activity));
        // Held stays shown with Gone still as its first item.
        assertEquals("Gone", ((PublicCategoryValue) fragment(activity).adapter.getListItem(0).value).getTitle());
        activity.onBackPressed();
        assertEquals("Above " + fixture.tag, title(activity));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 25 groups, of which the first load is expected to show 20. The next page brings the
        // other 5.
        String many = fixture.category("Many", "group", "", "{}", fixture.groups("M", 25));
        CommunityActivity activity = open(many, false).get();
        ListView list = shown(activity);
        CommunityActivity.CategoryFragment fragment = fragment(activity);
        assertEquals(20, fragment.adapter.getCount());

        // The scroll listener is a private AbsListView field, read by reflection so it can be
        // called directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // First visible row 0 with 21 of 21 rows visible means the end is in view. This should
        // request the next page and show the footer.
        scroll.onScroll(list, 0, 21, 21);
        assertEquals(View.VISIBLE, fragment.footerView.getVisibility());
        await(() -> fragment.adapter.getCount() == 25);
        assertEquals(View.GONE, fragment.footerView.getVisibility());

        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Scrolling to the end again with all 25 loaded finds no page left, so the footer stays
        // hidden.
        scroll.onScroll(list, 0, 26, 26);
        assertEquals("no page left", View.GONE, fragment.footerView.getVisibility());
    }

    @Test
    public void theSearchBoxAsksForASearchInTheCurrentCategory() throws Exception {
        String root = fixture.category("Searchable", "category", "", "{}", Arrays.asList(new TypedItem("category", sub("S", null))));
        CommunityActivity activity = open(root, false).get();
        SearchBox box = activity.findViewById(ResourceUtil.getId("id", "lobi_search_box"));
        // The edit text is not focusable, so a click opens the search screen instead of taking
        // typing.
        assertFalse(box.getEditText().isFocusable());

        shown(activity);
        box.getEditText().performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchCommunityActivity.class.getName(), started.getComponent().getClassName());
        // The current category's id is passed as gid.
        assertEquals(root, started.getStringExtra("gid"));
    }

    @Test
    public void topicsAreChosenConvertedAndOpened() throws Exception {
        TopicValue group = new TopicValue("group", "t1", "One", "", Collections.singletonList(fixture.group("T")), "");
        TopicValue groups = new TopicValue("groups", "t2", "Many", "Lots", Arrays.asList(fixture.group("U"), fixture.group("V")), "Two groups");
        TopicValue ads = new TopicValue("ad_communities", "t3", "Ads", "", new ArrayList<>(), "");
        TopicValue other = new TopicValue("news", "t4", "News", "", new ArrayList<>(), "");

        // group is chosen alone over ads and other topics. A type outside the three known ones,
        // such as "news", is never chosen.
        assertEquals(Collections.singletonList(group), CommunityActivity.chooseTopics(Arrays.asList(group, ads, other)));
        assertEquals(2, CommunityActivity.chooseTopics(Arrays.asList(ads, other, groups)).size());
        assertTrue(CommunityActivity.chooseTopics(Arrays.asList(other)).isEmpty());
        List<TopicValue> chosen = CommunityActivity.chooseTopics(Arrays.asList(group, groups, ads));
        // With group, groups and ads together, the test accepts either group alone or two topics
        // without it.
        assertTrue(chosen.equals(Collections.singletonList(group)) || (chosen.size() == 2 && !chosen.contains(group)));

        String root = fixture.category("Topics", "category", "", "{}", Arrays.asList(new TypedItem("category", sub("X", null))));
        CommunityActivity activity = open(root, false).get();
        shown(activity);
        // Converting a topic gives a group-type category with parent "-1", the topic's title, and
        // its groups as items in their order.
        PublicCategoryValue converted = activity.convertTopicValue(groups);
        assertEquals("group", converted.getType());
        assertEquals("-1", converted.getParentId());
        assertEquals("Many", converted.getTitle());
        assertEquals(groups.groups.get(1), converted.getItems().get(1).value);

        GroupWrapper wrapper = new GroupWrapper(activity);
        // The wrapper shows the title and data in its first two text views. Clicking its base
        // opens the converted category, and its two groups fill the adapter.
        activity.setupGroupWrapper(wrapper, groups);
        assertEquals("Many", ((TextView) wrapper.getChildAt(0)).getText().toString());
        assertEquals("Two groups", ((TextView) wrapper.getChildAt(1)).getText().toString());
        wrapper.getBase().performClick();
        assertEquals("Many", title(activity));
        await(() -> fragment(activity).adapter != null && fragment(activity).adapter.getCount() == 2);

        GroupWrapper adWrapper = new GroupWrapper(activity);
        // An ad_communities topic routes to /ad_prize_groups.
        activity.setupGroupWrapper(adWrapper, ads);
        adWrapper.getBase().performClick();
        assertNotNull(CommunityFixture.routed("/ad_prize_groups"));
    }
}
