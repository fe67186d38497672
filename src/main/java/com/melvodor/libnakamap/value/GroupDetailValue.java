package com.melvodor.libnakamap.value;

/**
 * A group as a list shows it, with whether the group is an authorized one.
 */
public class GroupDetailValue extends GroupValue {
    private final boolean authorized;

    /**
     * Takes every GroupValue field plus authorized; GroupUtil.mergeDetail builds one from fresh
     * group values.
     */
    public GroupDetailValue(String uid, String name, String description, String icon, String type, int memberCount,
            String streamHost, boolean authorized) {
        super(uid, name, description, icon, type, memberCount, streamHost);
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }
}
