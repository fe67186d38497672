/*
 * Wraps the lists that ApiClient.searchUsers and searchPublicGroups return; each holder is built
 * on a worker thread and handed to the caller's Callback.onResponse on the main thread.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.UserValue;

import java.util.List;

/**
 * The answers of ApiClient's searches.
 */
public final class ApiResponses {

    private ApiResponses() {
    }

    public static final class UsersSearchResponse {
        public final List<UserValue> users;

        public UsersSearchResponse(List<UserValue> users) {
            this.users = users;
        }
    }

    public static final class PublicGroupsSearchResponse {
        public final List<GroupDetailValue> groups;

        public PublicGroupsSearchResponse(List<GroupDetailValue> groups) {
            this.groups = groups;
        }
    }
}
