/*
 * Holds final-field result wrappers: Api.getPublicCategory delivers a PublicCategoryResponse and
 * Api.getPublicGroup a PublicGroupResponse, each as the Object given to onResponse, which callers
 * cast back, as LoadMoreController does.
 */
package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;

/**
 * The answers of Api and SyncApi.
 */
public final class ApiResponse {

    private ApiResponse() {
    }

    public static final class PublicCategoryResponse {
        public final PublicCategoryValue category;

        public PublicCategoryResponse(PublicCategoryValue category) {
            this.category = category;
        }
    }

    public static final class PublicGroupResponse {
        public final GroupValue group;

        public PublicGroupResponse(GroupValue group) {
            this.group = group;
        }
    }

    public static final class GroupResponse {
        public final GroupValue group;

        public GroupResponse(GroupValue group) {
            this.group = group;
        }
    }
}
