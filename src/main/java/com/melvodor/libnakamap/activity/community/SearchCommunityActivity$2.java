package com.melvodor.libnakamap.activity.community;

import android.content.Context;

import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.ApiResponses;

/**
 * Hands each public-group search response to runOnUiThread, so the adapter only changes on the UI
 * thread.
 */
final class SearchCommunityActivity$2 extends ApiClient.Callback<ApiResponses.PublicGroupsSearchResponse> {
    final SearchCommunityActivity this$0;

    SearchCommunityActivity$2(SearchCommunityActivity activity, Context context) {
        super(context);
        this.this$0 = activity;
    }

    @Override
    public final void onResponse(ApiResponses.PublicGroupsSearchResponse response) {
        runOnUiThread(new SearchCommunityActivity$2$1(this, response));
    }
}
