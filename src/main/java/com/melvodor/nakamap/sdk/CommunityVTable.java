package com.melvodor.nakamap.sdk;

/**
 * The layouts that the community's lists are built from.
 */
public final class CommunityVTable {

    private CommunityVTable() {
    }

    /**
     * The header of the root category's list.
     */
    public static int createCategoryList() {
        // Looked up by name at call time through the front PathRoutedActivity; 0 if the name is
        // missing.
        return ResourceUtil.getId("layout", "lobi_community_category_header");
    }

    /**
     * A row of a group list.
     */
    public static int createGroupList() {
        return ResourceUtil.getId("layout", "lobi_group_public_list_item");
    }
}
