package com.melvodor.libnakamap.activity.friend;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;

/**
 * Hands each user search response to runOnUiThread, so the adapter only changes on the UI thread.
 */
final class SearchFriendActivity$2 extends ApiClient.Callback<ApiResponses.UsersSearchResponse> {
    final SearchFriendActivity this$0;

    SearchFriendActivity$2(SearchFriendActivity activity, Context context) {
        super(context);
        this.this$0 = activity;
    }

    @Override
    public final void onResponse(ApiResponses.UsersSearchResponse response) {
        runOnUiThread(new SearchFriendActivity$2$1(this, response));
    }
}
