package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.GroupValue;

/**
 * Group helpers.
 */
public final class GroupUtil {

    private GroupUtil() {
    }

    /**
     * The group's fresh values with the detail's authorization, or null when either is missing or
     * they are not the same group.
     */
    public static GroupDetailValue mergeDetail(GroupDetailValue detail, GroupValue group) {
        // uids are compared with equals, so detail's uid must not be null.
        if (detail == null || group == null || !detail.getUid().equals(group.getUid())) {
            return null;
        }
        // Every value comes from group except authorized, which group does not have.
        return new GroupDetailValue(group.getUid(), group.getName(), group.getDescription(), group.getIcon(),
                group.getType(), group.getMemberCount(), group.getStreamHost(), detail.isAuthorized());
    }
}
