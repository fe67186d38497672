package com.melvodor.nakamap.sdk;

import android.content.Context;

import com.melvodor.libnakamap.value.GroupDetailValue;

/**
 * A group as a row of a group list.
 */
public final class GroupListItem {
    public final GroupDetailValue detail;
    public final String name;

    public GroupListItem(Context context, GroupDetailValue detail) {
        this.detail = detail;
        // detail must not be null; its name is read here.
        this.name = detail.getName();
    }
}
