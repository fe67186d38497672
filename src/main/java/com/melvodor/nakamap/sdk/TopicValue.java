package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.util.List;

/**
 * A topic of the community: "group", "groups" or "ad_communities", with its groups and its text.
 */
public final class TopicValue {
    /**
     * Only "group", "groups" and "ad_communities" are given a meaning by the community screens.
     */
    public final String type;
    public final String id;
    public final String title;
    public final String description;
    public final List<GroupDetailValue> groups;
    public final String data;

    public TopicValue(String type, String id, String title, String description, List<GroupDetailValue> groups,
            String data) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.description = description;
        // Stored as passed, not copied, so later changes to the caller's list show here.
        this.groups = groups;
        this.data = data;
    }
}
