package com.melvodor.libnakamap.activity.community;

import com.melvodor.nakamap.sdk.ApiResponses;

/**
 * Applies one public-group search response to the adapter; runs on the UI thread because setGroups
 * notifies the list.
 */
final class SearchCommunityActivity$2$1 implements java.lang.Runnable {
    final SearchCommunityActivity$2 this$1;
    private final ApiResponses.PublicGroupsSearchResponse val$response;

    SearchCommunityActivity$2$1(SearchCommunityActivity$2 listener, ApiResponses.PublicGroupsSearchResponse response) {
        this.this$1 = listener;
        this.val$response = response;
    }

    @Override
    public final void run() {
        this.this$1.this$0.groupAdapter.setGroups(this.val$response.groups);
    }
}
