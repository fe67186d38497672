/*
 * Runs a screen that searches users by the text typed into a search box and lists the matches.
 * Every edit, including clearing the box, cancels the pending search message and posts a new one
 * 200 ms later; the Handler then calls searchFriends, which sends the user's token and the query
 * to ApiClient.searchUsers. The shared responseListener replaces the FriendAdapter's users on the
 * UI thread. Each row keeps a ViewHolder in its tag holding the user it shows, and tapping the row
 * opens that user's profile with the intent's "gid" extra.
 */
package com.melvodor.libnakamap.activity.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.melvodor.libnakamap.PathRoutedActivity;
import com.melvodor.libnakamap.activity.profile.ProfileActivity;
import com.melvodor.libnakamap.components.ActionBar;
import com.melvodor.libnakamap.components.FramedImageLoader;
import com.melvodor.libnakamap.components.ListRow;
import com.melvodor.libnakamap.components.SearchBox;
import com.melvodor.libnakamap.components.UIEditText;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;
import com.melvodor.nakamap.sdk.ResourceUtil;
import com.melvodor.nakamap.sdk.UserStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFriendActivity extends PathRoutedActivity {

    /**
     * Read once at construction; its token goes with every search from this screen.
     */
    private final UserValue userValue;

    FriendAdapter friendAdapter;

    public SearchFriendActivity() {
        userValue = UserStore.getCurrentUser();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getId("layout", "lobi_add_friend_search_friend"));

        ActionBar actionBar = findViewById(ResourceUtil.getId("id", "lobi_action_bar"));
        ActionBar.BackableContent content = actionBar.getContent();
        content.setOnBackButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SearchBox searchBox = findViewById(ResourceUtil.getId("id", "lobi_search_box"));
        searchBox.getEditText().setHint(ResourceUtil.getId("string", "lobi_sdk_friend_search_hint"));
        searchBox.getEditText().setOnTextChangedListener(new UIEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(UIEditText view, CharSequence s) {
                // Unlike a check for empty text, nothing stops an empty query here, so clearing
                // the box sends a search with an empty q after 200 ms.
                String q = view.getText().toString();
                // debounce: only the last input within 200 ms triggers a search
                handler.removeMessages(MESSAGE_WHAT_SEARCH);
                Message msg = handler.obtainMessage(MESSAGE_WHAT_SEARCH, q);
                handler.sendMessageDelayed(msg, 200);
            }
        });

        // The click listener is handed to the adapter so that every inflated row shares it.
        friendAdapter = new FriendAdapter(this, rowClickListener);

        ListView listView = findViewById(ResourceUtil.getId("id", "lobi_search_friend_list"));
        listView.setAdapter(friendAdapter);
    }

    private static final int MESSAGE_WHAT_SEARCH = 2000;

    /**
     * Bound to the main thread's Looper, so searchFriends is called on the main thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MESSAGE_WHAT_SEARCH:
                    String q = (String)msg.obj;
                    searchFriends(q);
                    break;
            }
        }
    };

    protected final void searchFriends(String q) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", userValue.getToken());
        params.put("q", q);

        // Every reply goes to the same responseListener and is applied when it arrives.
        ApiClient.searchUsers(params, responseListener);
    }

    private final ApiClient.Callback<ApiResponses.UsersSearchResponse> responseListener = new ApiClient.Callback<ApiResponses.UsersSearchResponse>(this) {
        @Override
        public final void onResponse(ApiResponses.UsersSearchResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    friendAdapter.setUsers(response.users);
                }
            });
        }
    };

    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final ViewHolder holder = (ViewHolder)v.getTag();
            // "gid" is read at click time from the launching intent and may be null if the key is
            // absent; it is passed on with both users.
            final String groupId = getIntent().getExtras().getString("gid");
            // holder.user is the user last bound to this row, so it matches what the row currently
            // shows.
            final UserValue user = holder.user;
            final UserValue my = UserStore.getCurrentUser();
            ProfileActivity.startProfileFromContactList(my, user, groupId);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static final class FriendAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final View.OnClickListener clickListener;
        private final List<UserValue> users = new ArrayList<UserValue>();

        FriendAdapter(Context context, View.OnClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.clickListener = clickListener;
        }

        private UserValue getUser(int position) {
            return users.get(position);
        }

        /**
         * The users are copied into the adapter's own list, so later changes to the passed list do
         * not alter the rows.
         */
        public void setUsers(List<UserValue> users) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return getUser(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder and click listener are attached only when a row is inflated; recycled
            // rows already carry both.
            if ( convertView == null ) {
                convertView = inflater.inflate(ResourceUtil.getId("layout", "lobi_search_friend_list_item"), null);
                convertView.setTag(new ViewHolder((ListRow)convertView));
                convertView.setOnClickListener(clickListener);
            }
            final UserValue user = getUser(position);
            final ViewHolder holder = (ViewHolder)convertView.getTag();
            // Rebinding on every call keeps a recycled row's click pointed at the user it now
            // shows.
            holder.user = user;
            holder.icon.setImageUrl(user.getIcon());
            holder.text.setLineText(0, user.getName());
            holder.text.setLineText(1, user.getDescription());
            return convertView;
        }
    }

    /**
     * Expects the row's component 0 to be a FramedImageLoader and component 1 a ListRow.TwoLine;
     * any other layout fails the casts.
     */
    static final class ViewHolder {
        final FramedImageLoader icon;
        final ListRow.TwoLine text;
        /**
         * Not final, because getView rebinds it each time the row is reused.
         */
        UserValue user;

        ViewHolder(ListRow row) {
            icon = (FramedImageLoader)row.getComponent(0);
            text = (ListRow.TwoLine)row.getComponent(1);
        }
    }

}
