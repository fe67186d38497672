package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.GroupDetailValue;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory while the app runs, by key.
 */
public final class ValueCache {
    /**
     * ConcurrentHashMap takes neither null keys nor null values, so put and get throw
     * NullPointerException on them.
     */
    private static final ConcurrentHashMap<String, Serializable> VALUES = new ConcurrentHashMap<String, Serializable>();

    private ValueCache() {
    }

    public static Object get(String key) {
        return VALUES.get(key);
    }

    public static void put(String key, Serializable value) {
        VALUES.put(key, value);
    }

    public static void remove(String key) {
        VALUES.remove(key);
    }

    /**
     * Keeps a group as the user with uid last saw it, under "group:" + uid + ":" + the group's uid.
     */
    public static void saveGroup(GroupDetailValue group, String uid) {
        // Example: uid "u1" and group uid "g2" give "group:u1:g2"; a later save of that pair
        // replaces the earlier one.
        put("group:" + uid + ":" + group.getUid(), group);
    }
}
