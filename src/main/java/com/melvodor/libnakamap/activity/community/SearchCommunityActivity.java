/*
 * Runs a screen that searches public groups by the text typed into a search box, optionally
 * limited to the category passed in the launching intent. Each non-empty edit cancels any pending
 * search message and posts a new one 200 ms later; when it fires, the Handler calls searchGroups,
 * which sends the current user's token, category and query to ApiClient.searchPublicGroups. A
 * counter shared by searchGroups and onDestroy lets only the newest reply through to
 * responseListener, which replaces the GroupAdapter's rows on the UI thread. Tapping a row opens
 * that group through CommunityActivity.openPublicGroup.
 */
package com.melvodor.libnakamap.activity.community;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.GroupListItem;
import com.melvodor.nakamap.sdk.GroupListItemHolder;
import com.melvodor.nakamap.sdk.ResourceUtil;
import com.melvodor.nakamap.sdk.TextFormatter;
import com.melvodor.nakamap.sdk.Tracker;
import com.melvodor.nakamap.sdk.UserStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCommunityActivity extends PathRoutedActivity {

    /**
     * Read once when the activity is constructed, so every search this screen sends carries that
     * user's token.
     */
    private final UserValue userValue;
    /**
     * Set from the "gid" extra in onCreate; when it is null, searches go out with no category
     * parameter.
     */
    private String category;

    GroupAdapter groupAdapter;

    public SearchCommunityActivity() {
        userValue = UserStore.getCurrentUser();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry an extras bundle; if it has no "gid" key, getString
        // returns null and searches are not filtered by category.
        category = this.getIntent().getExtras().getString("gid");
        setContentView(ResourceUtil.getId("layout", "lobi_public_groups_search"));

        ActionBar actionBar = findViewById(ResourceUtil.getId("id", "lobi_action_bar"));
        ActionBar.BackableContent content = actionBar.getContent();
        actionBar.setUp();
        content.setText(ResourceUtil.getId("string", "lobi_search_public_groups"));
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchBox searchBox = findViewById(ResourceUtil.getId("id", "lobi_search_box"));
        searchBox.getEditText().setOnTextChangedListener(new UIEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(UIEditText view, CharSequence s) {
                // Clearing the box posts nothing and cancels nothing, so a search already pending
                // for the previous text still runs and the list keeps showing its results.
                String q = view.getText().toString();
                // debounce: only the last input within 200 ms triggers a search
                if ( !TextUtils.isEmpty(q) ) {
                    handler.removeMessages(MESSAGE_WHAT_SEARCH);
                    Message msg = handler.obtainMessage(MESSAGE_WHAT_SEARCH, q);
                    // Example: typing "a", "ab", "abc" 100 ms apart cancels the first two
                    // messages, so only "abc" is searched, 200 ms after the last keystroke.
                    handler.sendMessageDelayed(msg, 200);
                }
            }
        });

        groupAdapter = new GroupAdapter(this);

        ListView listView = findViewById(ResourceUtil.getId("id", "lobi_search_friend_list"));
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which each applied response
                // rebuilds.
                final GroupListItem group = groupAdapter.getGroup(position);
                if (group != null) {
                    Tracker.track("FROM_CATEGORY_ID");
                    CommunityActivity.openPublicGroup(group.detail, SearchCommunityActivity.this);
                }
            }
        });
    }

    /**
     * The same code is used to post, cancel and dispatch the debounced search, so removeMessages
     * only touches these messages.
     */
    private static final int MESSAGE_WHAT_SEARCH = 2000;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so searchGroups runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_WHAT_SEARCH:
                    String q = (String)msg.obj;
                    searchGroups(q);
                    break;
            }
        }
    };

    protected final void searchGroups(String q) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", userValue.getToken());
        if ( category != null ) {
            params.put("category", category);
        }
        // The request carries two or three parameters: token and q always, category only when it
        // was supplied.
        params.put("q", q);

        // Only the answer to the latest search is shown: an earlier search's answer that arrives
        // after it is dropped.
        final int search = ++latestSearch;
        ApiClient.searchPublicGroups(params, new ApiClient.Callback<ApiResponses.PublicGroupsSearchResponse>(this) {
            @Override
            public void onResponse(ApiResponses.PublicGroupsSearchResponse response) {
                // Example: search A takes number 1 and search B takes 2; if A's reply arrives
                // after B was sent, 1 != 2 and it is dropped.
                if ( search == latestSearch ) {
                    responseListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Counts the searches sent; onDestroy moves it on, so no answer reaches a closed screen.
     */
    private int latestSearch;

    /**
     * Hands each public-group search response to runOnUiThread, so the adapter only changes on the UI
     * thread. The callback gets this activity as its Context.
     */
    private final ApiClient.Callback<ApiResponses.PublicGroupsSearchResponse> responseListener = new ApiClient.Callback<ApiResponses.PublicGroupsSearchResponse>(this) {
        @Override
        public final void onResponse(ApiResponses.PublicGroupsSearchResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The whole list is replaced, not appended to; an empty result clears the
                    // screen.
                    groupAdapter.setGroups(response.groups);
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a debounced search that has not fired yet. The counter step then makes every
        // reply still in flight fail the check in searchGroups.
        handler.removeMessages(MESSAGE_WHAT_SEARCH);
        latestSearch++;
    }

    static final class GroupAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final List<GroupListItem> groups = new ArrayList<GroupListItem>();
        private final int padding;
        private final Context context;

        GroupAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // Read once in pixels; getView uses it as the top padding of each row and doubles it
            // for the first row.
            padding = context.getResources().getDimensionPixelSize(ResourceUtil.getId("dimen", "lobi_padding_low"));
        }

        public GroupListItem getGroup(int position) {
            return groups.get(position);
        }

        /**
         * Clears first and then wraps each GroupDetailValue in a GroupListItem, so the list always
         * matches the latest response exactly.
         */
        public void setGroups(List<GroupDetailValue> groups) {
            this.groups.clear();
            for ( GroupDetailValue group : groups ) {
                GroupListItem simpleGroup = new GroupListItem(context, group);
                this.groups.add(simpleGroup);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they do not stay with a group after setGroups rebuilds
            // the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder is made only for newly inflated rows; recycled rows keep theirs in the tag.
            if ( convertView == null ) {
                convertView = inflater.inflate(ResourceUtil.getId("layout", "lobi_group_public_list_item"), null);
                convertView.setTag(new GroupListItemHolder(convertView));
            }
            // With padding 4 px the first row gets 8 px and the others 4 px. The value is set on
            // every bind because a recycled view may have been at position 0 before.
            int paddingTop = ( position == 0 ? padding*2 : padding );
            convertView.setPadding(convertView.getPaddingLeft(), paddingTop, convertView.getPaddingRight(), convertView.getPaddingBottom());

            final GroupListItem group = getGroup(position);
            final GroupDetailValue groupValue = group.detail;
            final GroupListItemHolder holder = (GroupListItemHolder)convertView.getTag();
            {
                holder.icon.loadImage(groupValue.getIcon());
                holder.name.setText(group.name);
                // The description goes through TextFormatter before display, while the name is
                // shown as is.
                holder.description.setText(TextFormatter.format(groupValue.getDescription()));
                holder.memberCount.setText(String.valueOf(groupValue.getMemberCount()));
            }
            return convertView;
        }
    }
}
