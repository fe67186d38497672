/*
 * Holds a group's server fields in final fields set once by the constructor, and exposes the uid
 * as its TypedItem id so lists can tell groups apart; GroupDetailValue extends it and
 * GroupUtil.mergeDetail copies every field into a new detail.
 */
package com.melvodor.libnakamap.value;

import com.melvodor.nakamap.sdk.TypedItem;

/**
 * A community group as the server sends it.
 */
public class GroupValue implements TypedItem.Value {
    private final String uid;
    private final String name;
    private final String description;
    private final String icon;
    private final String type;
    private final int memberCount;
    private final String streamHost;

    public GroupValue(String uid, String name, String description, String icon, String type, int memberCount,
            String streamHost) {
        this.uid = uid;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.type = type;
        this.memberCount = memberCount;
        this.streamHost = streamHost;
    }

    /**
     * Same value as getUid; a group's identity as a typed item is its uid.
     */
    @Override
    public String getId() {
        return uid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getStreamHost() {
        return streamHost;
    }
}
