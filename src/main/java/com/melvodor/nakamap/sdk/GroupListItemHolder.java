/*
 * Finds the four views of a group row once, by ids looked up by name at that moment, so
 * CategoryListAdapter can fill recycled rows without searching the view tree again.
 */
package com.melvodor.nakamap.sdk;

import android.view.View;
import android.widget.TextView;

import com.melvodor.libnakamap.components.FramedImageLoader;

/**
 * The views of a group row (layout lobi_group_public_list_item).
 */
public final class GroupListItemHolder {
    public final FramedImageLoader icon;
    public final TextView name;
    public final TextView description;
    public final TextView memberCount;

    public GroupListItemHolder(View view) {
        icon = view.findViewById(ResourceUtil.getId("id", "lobi_group_icon"));
        name = view.findViewById(ResourceUtil.getId("id", "lobi_group_name"));
        description = view.findViewById(ResourceUtil.getId("id", "lobi_group_description"));
        memberCount = view.findViewById(ResourceUtil.getId("id", "lobi_group_member_count"));
    }
}
