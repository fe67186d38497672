/*
 * Browses a tree of public categories and groups, one list fragment per category level.
 * loadCategory pushes an empty CategoryFragment under the tag "community:category" and fetches the
 * category. CategoryLoadCallback then fills that fragment and calls enterCategory, which stacks
 * the category in categoryStack and shows its title in the action bar. categoryStack grows and
 * shrinks in step with the fragment back stack; onBackPressed pops both together or, when
 * loadParentValue is set, reloads the parent category. Tapping a group fetches it with
 * openPublicGroup and routes to its chat, while chooseTopics, convertTopicValue and
 * setupGroupWrapper turn topics into clickable entries.
 */
package com.melvodor.libnakamap.activity.community;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.libnakamap.activity.ad.AdBaseActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.GroupWrapper;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ActionBarHelper;
import com.melvodor.nakamap.sdk.Api;
import com.melvodor.nakamap.sdk.ApiResponse;
import com.melvodor.nakamap.sdk.CategoryListAdapter;
import com.melvodor.nakamap.sdk.CommunityVTable;
import com.melvodor.nakamap.sdk.GroupListItem;
import com.melvodor.nakamap.sdk.GroupUtil;
import com.melvodor.nakamap.sdk.KeyBuilder;
import com.melvodor.nakamap.sdk.LoadMoreController;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.Memory;
import com.melvodor.nakamap.sdk.PathRouter;
import com.melvodor.nakamap.sdk.ResourceHelper;
import com.melvodor.nakamap.sdk.SyncApi;
import com.melvodor.nakamap.sdk.TopicValue;
import com.melvodor.nakamap.sdk.TypedItem;
import com.melvodor.nakamap.sdk.UriHandler;
import com.melvodor.nakamap.sdk.UserStore;
import com.melvodor.nakamap.sdk.ValueCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CommunityActivity extends PathRoutedActivity
{

    /**
     * Read from the "loadParentValue" intent extra in onCreate, default false. When true, pressing
     * back on the only stacked non-root category loads its parent instead of closing the screen.
     */
    private boolean                         loadParentValue;
    /**
     * Categories entered so far, the last one being on screen. Each entry is added by
     * enterCategory alongside a fragment pushed by showCategoryFragment, so its size matches the
     * number of category fragments on the back stack; onBackPressed removes one entry for each
     * fragment it pops.
     */
    private ArrayList<PublicCategoryValue>  categoryStack = new ArrayList<PublicCategoryValue>();

    /**
     * Fetches a category from the server and shows it. The empty fragment is pushed before the
     * request so CategoryLoadCallback can find it by tag and fill it; on failure the callback pops
     * it or closes the screen.
     */
    private void loadCategory(final String categoryId)
    {
        final Map<String, String> params = new HashMap<String, String>();

        params.put("token", UserStore.getCurrentUser().getToken());

        // A null id sends the request without a category parameter, as happens when the intent has
        // no "categoryId" extra.
        if (categoryId != null)
        {
            params.put("category", categoryId);
        }

        final LoadingDialog progress = new LoadingDialog(this);
        progress.setMessage(getString(ResourceHelper.getId("string", "lobi_loading_loading")));
        progress.show();

        CategoryLoadCallback callback = new CategoryLoadCallback(this);
        callback.setProgress(progress);

        showCategoryFragment(null);

        Api.getPublicCategory(params, callback);
    }

    /**
     * Pushes a new CategoryFragment for the category, or an empty one for null, replacing the
     * container content and adding the transaction to the back stack so super.onBackPressed in
     * onBackPressed can pop it. The four animations are enter, exit, pop enter and pop exit, so
     * going forward slides in from the right and going back slides in from the left.
     */
    private void showCategoryFragment(final PublicCategoryValue category)
    {
        final CategoryFragment fragment = CategoryFragment.newInstance(category);

        this.getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(ResourceHelper.getId("anim", "lobi_slide_in_right"), ResourceHelper.getId("anim", "lobi_slide_out_left"), ResourceHelper.getId("anim", "lobi_slide_in_left"), ResourceHelper.getId("anim", "lobi_slide_out_right"))
            .replace(ResourceHelper.getId("id", "lobi_fragment_container"), fragment, "community:category").addToBackStack(null).commit();

        // commit runs asynchronously, so the new fragment's view is normally not created yet;
        // footerView is set only in onCreateView, and the null check skips this block until then.
        final View footer = fragment.getFooterView();

        if (footer != null)
        {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footer.getLayoutParams();
            params = params == null ? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT) : params;
            // Collapses the loading footer: hidden and one pixel high. The scroll listener in
            // bindCategory reads height 1 as the collapsed marker and restores the saved height
            // before showing it again.
            footer.setVisibility(View.GONE);
            params.height = 1;
            footer.setLayoutParams(params);
        }
    }

    /**
     * Action bar area holding the title and back button, set in onCreate. applyCategory writes the
     * current category title into it, so it must be set before any category is applied.
     */
    private ActionBar.BackableContent backableContent;

    /**
     * Receives the result of the Api.getPublicCategory request started by loadCategory.
     */
    static final class CategoryLoadCallback extends Api.DefaultCallback
    {

        final CommunityActivity activity;

        public CategoryLoadCallback(final CommunityActivity activity)
        {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(final Object res)
        {
            final ApiResponse.PublicCategoryResponse response = (ApiResponse.PublicCategoryResponse) res;
            super.onResponse(response);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    // Runs on the UI thread with createFragment true, so enterCategory looks up
                    // the empty fragment pushed by loadCategory and binds the loaded category to
                    // it before stacking the category and setting the title.
                    activity.enterCategory(response.category, true);
                }
            });
        }

        @Override
        public void onError(final int code, final String message)
        {
            // A failed load drops the empty placeholder fragment. The category was never stacked,
            // so the stack and the title stay as they were; with nothing stacked, the screen
            // closes.
            if (activity.categoryStack.isEmpty())
            {
                activity.finish();
            }
            else
            {
                activity.getSupportFragmentManager().popBackStack();
            }
        }

    }

    /**
     * One level of the browser: a ListView of the category's items with a loading footer, plus
     * paged loading of further groups through loadMoreController. The category arrives through the
     * arguments from newInstance, or later through setCategory when the fragment was created
     * empty.
     */
    public final static class CategoryFragment extends Fragment
    {
        CategoryListAdapter adapter;
        ListView listView;
        View    footerView;
        private PublicCategoryValue category;
        /**
         * Set true by onScrollStateChanged as soon as the list leaves the idle state and kept true
         * until onScroll triggers a load. A load therefore only starts after the user has scrolled
         * since the previous one.
         */
        private boolean             loadingMore      = false;
        /**
         * Last footer height seen while the footer was not collapsed; starts at 0. Used to restore
         * the footer after hideFooter shrank it to 1.
         */
        private int                 footerHeight = 0;

        /**
         * Callback for the next-page request. Every outcome, success or either error, collapses
         * the footer through runOnUiThread; a success also appends the returned category's items
         * to the adapter.
         */
        final LoadMoreController loadMoreController = new LoadMoreController(new              Api.DefaultCallback(null)
                                                                        {

                                                                            // Same collapse as in showCategoryFragment: hidden
                                                                            // with height 1, the value the scroll listener
                                                                            // checks before restoring footerHeight.
                                                                            final void hideFooter()
                                                                            {
                                                                                AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView
                                                                                        .getLayoutParams();
                                                                                params = params == null ? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT) : params;
                                                                                footerView.setVisibility(View.GONE);
                                                                                params.height = 1;
                                                                                footerView.setLayoutParams(params);
                                                                            }

                                                                            @Override
                                                                            public void onError(
                                                                                final int code, final String message)
                                                                            {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run()
                                                                                    {
                                                                                        hideFooter();
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onError(
                                                                                final Throwable e)
                                                                            {
                                                                                runOnUiThread(new Runnable() {
                                                                                    @Override
                                                                                    public void run()
                                                                                    {
                                                                                        hideFooter();
                                                                                    }
                                                                                });
                                                                            }

                                                                            @Override
                                                                            public void onResponse(final Object res)
                                                                            {
                                                                                final ApiResponse.PublicCategoryResponse response = (ApiResponse.PublicCategoryResponse) res;
                                                                                runOnUiThread(new Runnable() {

                                                                                    @Override
                                                                                    public void run()
                                                                                    {
                                                                                        hideFooter();
                                                                                        adapter.addItems(response.category.getItems());
                                                                                    }
                                                                                });
                                                                            }

                                                                        });

        /**
         * The category may be null: loadCategory creates an empty fragment this way and fills it
         * later through setCategory.
         */
        public static final CategoryFragment newInstance(final PublicCategoryValue category)
        {
            CategoryFragment fragment = new CategoryFragment();

            final Bundle args = new Bundle();
            args.putParcelable("ARGS_PUBLIC_CATEGORY", category);
            fragment.setArguments(args);

            return fragment;
        }

        /**
         * Replaces the adapter's items with the category's, picks a list header from the
         * category's kind, attaches the paging scroll listener for group lists, and hands the
         * category's next-page cursor to loadMoreController. It reads adapter and listView, so it
         * only works after onCreateView has created them.
         */
        private void bindCategory(final PublicCategoryValue category)
        {
            this.category = category;
            adapter.clearItems();
            adapter.addItems(this.category.getItems());
            adapter.notifyDataSetChanged();

            final AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount)
                {
                    // Fires when the last visible row is the last row, and only after a scroll
                    // gesture set loadingMore. Example: firstVisibleItem 12 and visibleItemCount 8
                    // with totalItemCount 20 give 12 + 8 = 20, the bottom. For a ListView the
                    // total also counts header and footer views.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && loadingMore)
                    {
                        final PublicCategoryValue current = CategoryFragment.this.category;
                        // The footer is shown and loadingMore cleared only when no category is
                        // bound or loadMore, given the category id, returns true.
                        if (current == null || loadMoreController.loadMore(current.getId()))
                        {
                            AbsListView.LayoutParams params = (AbsListView.LayoutParams) footerView.getLayoutParams();
                            if (params != null)
                            {
                                    // Height 1 means hideFooter collapsed the footer after an
                                    // earlier page, so the saved height is put back; any other
                                    // height is the real one and is remembered.
                                    if (params.height == 1)
                                    {
                                        params.height = footerHeight;
                                        footerView.setLayoutParams(params);
                                    }
                                    else
                                    {
                                        footerHeight = params.height;
                                    }
                            }
                            loadingMore = false;
                            footerView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState)
                {
                    // Latches to true on any non-idle scroll state; only onScroll sets it back to
                    // false.
                    loadingMore = loadingMore ? loadingMore : scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                }
            };

            final ListView list = listView;
            final Context context = getActivity();

            if (context != null && this.category.getItems().size() > 0)
            {
                // The list's kind is decided by its first item alone: a "group" first item makes
                // the whole list a group list.
                final boolean isGroup = "group".equals(this.category.getItems().get(0).type);

                if (isGroup)
                {
                    final GroupDetailValue group = (GroupDetailValue) this.category.getItems().get(0).value;

                    if (group.isAuthorized())
                    {
                        final String gid = group.getUid();
                        // The blocking SyncApi request runs on its own single-thread executor, not
                        // the UI thread, whose thread ends after it. On failure it only logs and
                        // returns.
                        final ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.execute(new Runnable() {
                            @Override
                            public void run()
                            {
                                final Map<String, String> params = new HashMap<String, String>();
                                params.put("token", UserStore.getCurrentUser().getToken());
                                params.put("uid", gid);
                                params.put("count", "1");
                                params.put("members_count", "1");

                                ApiResponse.GroupResponse response;
                                try
                                {
                                    response = SyncApi.getGroup(params);
                                }
                                catch (SyncApi.ApiException e)
                                {
                                    e.printStackTrace();
                                    return;
                                }
                                final String key = KeyBuilder.build(response.group.getType());
                                if (key != null)
                                {
                                    Memory.getInstance();
                                }
                            }
                        });
                        executor.shutdown();
                    }
                    // Only group lists get the paging scroll listener here, so category lists do
                    // not request further pages from this method.
                    list.setOnScrollListener(listener);
                }

                // Header choice: a non-group root category gets the category list header, and a
                // group list gets the prize-groups header when the category has prize groups. Any
                // other non-group category gets a header whose button opens "/ad_prize_groups",
                // but only when isAuthorizedRoot is true. Nothing is added for an empty category
                // or when the fragment has no activity.
                if (!isGroup && "root".equals(this.category.getType()))
                {
                    final LayoutInflater inflater = LayoutInflater.from(list.getContext());
                    list.addHeaderView(inflater.inflate(CommunityVTable.createCategoryList(), null));
                }
                else if (isGroup)
                {
                    if (this.category.hasPrizeGroups())
                    {
                        final LayoutInflater inflater = LayoutInflater.from(list.getContext());
                        final View header = inflater.inflate(ResourceHelper.getId("layout", "lobi_prize_groups_header"), null);
                        list.addHeaderView(header);
                    }
                }
                else
                {
                    if (this.category.isAuthorizedRoot())
                    {
                        final LayoutInflater inflater = LayoutInflater.from(list.getContext());
                        final View header = inflater.inflate(ResourceHelper.getId("layout", "lobi_authorized_root_header"), null);
                        final View btn = header
                                .findViewById(ResourceHelper.getId("id", "lobi_authorized_root_header_btn"));
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v)
                            {
                                AdBaseActivity.startFromMenu("/ad_prize_groups");
                            }
                        });
                        list.addHeaderView(header);
                    }
                }
            }

            list.setAdapter(adapter);
            synchronized (loadMoreController.lock)
            {
                loadMoreController.next = this.category.getNext();
            }
        }

        /**
         * Returns null until onCreateView has run.
         */
        public final View getFooterView()
        {
            return footerView;
        }

        /**
         * Binds a category to a fragment whose view already exists; enterCategory uses it to fill
         * the empty fragment pushed by loadCategory.
         */
        public final void setCategory(final PublicCategoryValue category)
        {
            bindCategory(category);
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
        {
            super.onCreateView(inflater, container, savedInstanceState);

            final Context context = getActivity();
            final ListView listView = (ListView) inflater.inflate(ResourceHelper.getId("layout", "lobi_community_activity_list"), null);

            adapter = new CategoryListAdapter(context);
            footerView = inflater.inflate(ResourceHelper.getId("layout", "lobi_loading_footer"), null);
            // The footer starts hidden and is only shown by the scroll listener when a next page
            // is requested.
            footerView.setVisibility(View.GONE);
            footerView.setBackgroundResource(ResourceHelper.getId("drawable", "lobi_bg_light_repeat"));
            listView.addFooterView(footerView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id)
                {
                    // position counts header views, so they are subtracted to index the adapter; a
                    // negative result means a header was tapped and is ignored. Example: with one
                    // header, position 3 is adapter item 2.
                    final int pos = position - listView.getHeaderViewsCount();
                    if (pos >= 0)
                    {
                        final TypedItem item = adapter.getListItem(pos);
                        if ("category".equals(item.type))
                        {
                            final PublicCategoryValue category = (PublicCategoryValue) item.value;
                            final CommunityActivity activity = (CommunityActivity) getActivity();

                            // Remembered so that GroupOpenCallback can pass the category id along
                            // when a group is opened later; onDestroy removes it.
                            ValueCache.put("FROM_CATEGORY_ID", category.getId());

                            // A category whose items are already present, judged by a non-empty id
                            // on its first item, is shown directly. Its fragment is created with
                            // it as an argument, so enterCategory is called with createFragment
                            // false. Otherwise the category is fetched by id through loadCategory.
                            if (category.getItems() != null && category.getItems().size() > 0&& !TextUtils.isEmpty(category.getItems().get(0).value.getId()))
                            {
                                activity.showCategoryFragment(category);
                                activity.enterCategory(category, false);
                            }
                            else
                            {
                                activity.loadCategory(category.getId());
                            }
                        }
                        else if ("group".equals(item.type))
                        {
                            final GroupDetailValue group = (GroupDetailValue) item.value;
                            if (group != null)
                            {
                                // context is the activity captured when the view was created;
                                // openPublicGroup does nothing if it is null.
                                openPublicGroup(group, context);
                            }
                        }
                    }
                }
            });

            this.listView = listView;

            // Arguments take priority; when they hold no category, as for the empty fragment from
            // loadCategory, the category bound earlier through setCategory is used, so a recreated
            // view shows it again. getArguments must be non-null, which newInstance ensures.
            final PublicCategoryValue category = (PublicCategoryValue) (getArguments().getParcelable(
                "ARGS_PUBLIC_CATEGORY") != null ? getArguments().getParcelable(
                "ARGS_PUBLIC_CATEGORY") : this.category);

            if (category != null)
            {
                bindCategory(category);
            }

            return listView;
        }

    }

    /**
     * Receives the public group fetched by openPublicGroup, merges it into the detail value that
     * was tapped, saves it, and opens the group chat.
     */
    static final class GroupOpenCallback extends Api.DefaultCallback
    {
        /**
         * A Handler built without a looper binds to the thread that constructs the callback. When
         * it is built on the UI thread, as from the list click here, the post below runs the
         * dismiss and routing there.
         */
        private final Handler handler = new Handler();

        public GroupDetailValue group;

        public LoadingDialog progressDialog;

        public GroupOpenCallback(final Context context, final GroupDetailValue group)
        {
            super(context);
            this.group = group;
        }

        @Override
        public void onResponse(final Object res)
        {
            final GroupValue newGroup = ((ApiResponse.PublicGroupResponse) res).group;
            final UserValue user = UserStore.getCurrentUser();
            // When the merge yields null, nothing further happens in this callback.
            final GroupDetailValue newGroupDetail = GroupUtil.mergeDetail(group, newGroup);

            if (newGroupDetail != null)
            {
                UserStore.saveUser(user);
                ValueCache.saveGroup(newGroupDetail, user.getUid());

                // Route bundle for PathRouter: the "/chat" path with the group's uid, the "Public"
                // type and its stream host.
                final Bundle bundle = new Bundle();
                bundle.putString("path", "/chat");
                bundle.putString("gid", newGroupDetail.getUid());
                bundle.putString("type", "Public");
                bundle.putString("streamHost", newGroupDetail.getStreamHost());

                // Set when a category row was tapped on this screen. Without one, no
                // EXTRA_CATEGORY_ID is sent.
                final String category_id = (String) ValueCache.get("FROM_CATEGORY_ID");
                if (category_id != null) {
                    bundle.putString("EXTRA_CATEGORY_ID", category_id);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        progressDialog.dismiss();
                        PathRouter.startPath(bundle);
                    }
                });

            }
        }
    }

    /**
     * Starts the group request behind a cancelable loading dialog. The dialog is handed to the
     * callback both as its field, dismissed before routing, and through setProgress. Nothing
     * happens when context is null.
     */
    public static void openPublicGroup(final GroupDetailValue group, final Context context)
    {
        if (context != null)
        {
            final LoadingDialog progressDialog = new LoadingDialog(context);
            progressDialog.setMessage(context.getString(ResourceHelper.getId("string", "lobi_loading_loading")));
            progressDialog.setCancelable(true);
            progressDialog.show();

            final Map<String, String> params = new HashMap<String, String>();
            params.put("token", UserStore.getCurrentUser().getToken());
            params.put("uid", group.getUid());

            final GroupOpenCallback callback = new GroupOpenCallback(context, group);
            callback.progressDialog = progressDialog;
            callback.setProgress(progressDialog);
            Api.getPublicGroup(params, callback);

        }
    }

    /**
     * Stacks the category and shows its title. createFragment true means an empty fragment is
     * already under the "community:category" tag and must be given the category; false means the
     * caller already pushed a fragment created with it. If no tagged fragment is found, the
     * category is still stacked.
     */
    public void enterCategory(final PublicCategoryValue category, final boolean createFragment)
    {
        if (createFragment)
        {
            final CategoryFragment fragment = (CategoryFragment) this.getSupportFragmentManager().findFragmentByTag("community:category");
            if (fragment != null)
            {
                fragment.setCategory(category);
            }
        }

        categoryStack.add(category);
        applyCategory(category);
    }

    /**
     * Category last applied, read by the search box click and by onBackPressed. Stays null until
     * the first category is entered.
     */
    private PublicCategoryValue currentCategory;

    /**
     * A null category changes nothing. An empty title keeps the title already shown while still
     * making the category current.
     */
    private void applyCategory(final PublicCategoryValue category)
    {
        if (category != null)
        {
            currentCategory = category;
            if (!currentCategory.getTitle().equals(""))
            {
                final String title = category.getTitle();
                backableContent.setText(title);
            }
        }

    }

    /**
     * Picks the topics to feature from a mixed list. "group" topics form one pool, "groups" and
     * "ad_communities" topics another, and other types are dropped. The result is one random group
     * topic, or two different random topics from the second pool, which needs at least two
     * entries. Example: one "group" and one "groups" topic give has_ad false, so the single group
     * topic is returned. With neither pool usable the list is empty.
     */
    public static List<TopicValue> chooseTopics(final List<TopicValue> topics)
    {
        final List<TopicValue> group_topics = new ArrayList<TopicValue>();
        final List<TopicValue> ad_topics = new ArrayList<TopicValue>();

        final List<TopicValue> choosed_topics = new ArrayList<TopicValue>();

        for (final TopicValue topic : topics)
        {
            if ("group".equals(topic.type))
            {
                group_topics.add(topic);
            }
            else if ("groups".equals(topic.type) || "ad_communities".equals(topic.type))
            {
                ad_topics.add(topic);
            }
        }

        final boolean has_group = group_topics.size() > 0;
        final boolean has_ad = ad_topics.size() >= 2;

        final int choose_type;

        if (has_group && has_ad)
        {
            // Math.random() lies in [0, 1), so the value lies in [1, 3) and the cast gives 1 or 2
            // with about even odds.
            choose_type = (int) (Math.random() * 2 + 1);
        }
        else if (has_ad)
        {
            choose_type = 2;
        }
        else if (has_group)
        {
            choose_type = 1;
        }
        else
        {
            return choosed_topics;
        }

        if (choose_type == 1)
        {
            Collections.shuffle(group_topics);
            choosed_topics.add(group_topics.get(0));
        }
        else if (choose_type == 2)
        {
            Collections.shuffle(ad_topics);
            choosed_topics.add(ad_topics.get(0));
            choosed_topics.add(ad_topics.get(1));
        }

        return choosed_topics;
    }

    /**
     * Builds a category in memory from a topic's title, description and groups, wrapping each
     * group as a "group" typed item so CategoryFragment treats it as a group list.
     */
    public PublicCategoryValue convertTopicValue(final TopicValue topic)
    {
        final List<TypedItem> groups = new ArrayList<TypedItem>();
        for (final GroupDetailValue group : topic.groups)
        {
            groups.add(new TypedItem("group", group));
        }

        return new PublicCategoryValue("", topic.title,
                topic.description, "group", "-1", "", "", new PublicCategoryValue.RelatedAd(new JSONObject()), groups);
    }

    /**
     * Fills a GroupWrapper with the topic's data and title and sets its base view's click action
     * by topic type.
     */
    public void setupGroupWrapper(final GroupWrapper group, final TopicValue topic)
    {
        group.setData(topic.data);
        group.setTitle(topic.title);
        final View baseview = group.getBase();

        if ("groups".equals(topic.type))
        {
            Memory.getInstance();
        }
        else if ("ad_communities".equals(topic.type))
        {
            Memory.getInstance();
        }

        // "groups" topics open their groups as a category. "ad_communities" topics open the
        // prize-groups path. Other types do nothing on click.
        baseview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                if ("groups".equals(topic.type))
                {
                    Memory.getInstance();
                    CommunityVTable.createGroupList();
                    // The topic's category is built locally and pushed like a category that
                    // already has items, with no server request.
                    final PublicCategoryValue category = convertTopicValue(topic);
                    showCategoryFragment(category);
                    enterCategory(category, false);
                }
                else if ("ad_communities".equals(topic.type))
                {
                    Memory.getInstance();
                    AdBaseActivity.startFromMenu("/ad_prize_groups");
                }
            }
        });
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void onBackPressed()
    {
        // No category has been entered yet, for example while the first load is still running, so
        // there is nothing to go back to.
        if (currentCategory == null)
        {
            finish();
        }
        else if (!loadParentValue)
        {
            // Without loadParentValue, back only walks the stack. super.onBackPressed pops the top
            // fragment first, then the matching stack entry is dropped and the title of the one
            // below is shown again. With one entry left, the screen closes instead of popping to
            // an empty container.
            if (categoryStack.size() > 1)
            {
                super.onBackPressed();
                categoryStack.remove(categoryStack.size() - 1);
                applyCategory(categoryStack.get(categoryStack.size() - 1));

            }
            else
            {
                finish();
            }
        }
        else
        {
            // With loadParentValue, a root category closes the screen and a deeper stack pops as
            // above. A single category reloads its parent unless the parent id is empty or "-1".
            final String parentId = currentCategory.getParentId();
            final boolean isRoot = "root".equals(currentCategory.getType());
            if (isRoot)
            {
                finish();
            }
            else if (categoryStack.size() > 1)
            {
                super.onBackPressed();
                categoryStack.remove(categoryStack.size() - 1);
                applyCategory(categoryStack.get(categoryStack.size() - 1));
            }
            else if (TextUtils.isEmpty(parentId) || "-1".equals(parentId))
            {
                finish();
            }
            else
            {
                // Example: opened directly on a category whose parent is "p1", back clears the
                // stack, pops the fragment and loads "p1", which pushes a new fragment and stacks
                // the parent.
                applyCategory(null);
                categoryStack.clear();

                getSupportFragmentManager().popBackStack();
                loadCategory(parentId);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Uri data = intent.getData();
        // A URI intent is passed on to UriHandler and this screen closes before any layout is set.
        if (data != null)
        {
            finish();
            UriHandler.handle(this, data);
            return;
        }

        setContentView(ResourceHelper.getId("layout", "lobi_community_activity"));

        final ActionBar actionBar = findViewById(ResourceHelper.getId("id", "lobi_action_bar"));
        this.backableContent = actionBar.getContent();
        // The action bar back button goes through onBackPressed, so it follows the same stack
        // rules as the system back key.
        this.backableContent.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                onBackPressed();
            }
        });

        ActionBarHelper.setupLeftContent(this, actionBar);
        ActionBarHelper.setupRightContent(this, actionBar);

        final SearchBox searchBox = findViewById(ResourceHelper.getId("id", "lobi_search_box"));
        // The search field is made non-focusable so a tap opens the search screen for the current
        // category id instead of accepting typing. Before any category is entered, the tap does
        // nothing.
        searchBox.getEditText().setFocusable(false);
        searchBox.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v)
            {
                final PublicCategoryValue category = currentCategory;
                if (category != null)
                {
                    final Bundle bundle = new Bundle();
                    bundle.putString("path", "/community/search");
                    bundle.putString("gid", category.getId());
                    PathRouter.startPath(bundle);
                }
            }
        });


        // getExtras returns null for an intent without extras, so this screen needs at least one
        // extra to start.
        final Bundle bundle = getIntent().getExtras();

        this.loadParentValue = bundle.getBoolean("loadParentValue", false);
        final String categoryId = bundle.getString("categoryId");

        loadCategory(categoryId);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the category id saved on row taps so it is not attached to groups opened after
        // this screen is gone.
        ValueCache.remove("FROM_CATEGORY_ID");
    }
}
