package com.melvodor.libnakamap.activity.friend;

import com.melvodor.nakamap.sdk.ApiResponses;

/**
 * Applies one user search response to the friend adapter; runs on the UI thread since setUsers
 * notifies the list.
 */
final class SearchFriendActivity$2$1 implements java.lang.Runnable {
    final SearchFriendActivity$2 this$1;
    private final ApiResponses.UsersSearchResponse val$res;

    SearchFriendActivity$2$1(SearchFriendActivity$2 listener, ApiResponses.UsersSearchResponse response) {
        this.this$1 = listener;
        this.val$res = response;
    }

    @Override
    public final void run() {
        this.this$1.this$0.friendAdapter.setUsers(this.val$res.users);
    }
}
