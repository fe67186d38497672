/*
 * Stand-in for the community server, which can't be had here: an in-memory server that keeps
 * users, public categories and their groups, and answers Api, ApiClient and SyncApi from them.
 * It refuses any token that it did not issue.
 */
package com.melvodor.nakamap.server;

import com.melvodor.libnakamap.value.GroupDetailValue;
import com.melvodor.libnakamap.value.PublicCategoryValue;
import com.melvodor.libnakamap.value.UserValue;
import com.melvodor.nakamap.sdk.TypedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class CommunityServer {
    /** The items of a category come this many to a page. */
    public static final int PAGE_SIZE = 20;

    /** A refused request, with its status code. */
    public static final class Refusal extends Exception {
        public final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Category {
        String id, title, description, type, parentId, icon;
        PublicCategoryValue.RelatedAd relatedAd;
        List<TypedItem> items;
    }

    private static final Map<String, UserValue> USERS = new LinkedHashMap<>();
    private static final Map<String, Category> CATEGORIES = new HashMap<>();
    private static final Map<String, GroupDetailValue> GROUPS = new LinkedHashMap<>();
    private static final Map<String, String> GROUP_CATEGORY = new HashMap<>();
    private static String rootId;

    private CommunityServer() {
    }

    /** Registers a user and issues its token. */
    public static synchronized UserValue signUp(String uid, String name, String description, String icon) {
        UserValue user = new UserValue(uid, name, description, icon, UUID.randomUUID().toString());
        USERS.put(user.getToken(), user);
        return user;
    }

    /**
     * Keeps a category with its items, which are sub-categories or groups. A category of type
     * "root" is the one asked for without an id.
     */
    public static synchronized void addCategory(String id, String title, String description, String type,
            String parentId, String icon, JSONObject relatedAd, List<TypedItem> items) {
        Category category = new Category();
        category.id = id;
        category.title = title;
        category.description = description;
        category.type = type;
        category.parentId = parentId;
        category.icon = icon;
        category.relatedAd = new PublicCategoryValue.RelatedAd(relatedAd);
        category.items = new ArrayList<>(items);
        CATEGORIES.put(id, category);
        if ("root".equals(type)) {
            rootId = id;
        }
        for (TypedItem item : items) {
            if (item.value instanceof GroupDetailValue) {
                GROUPS.put(item.value.getId(), (GroupDetailValue) item.value);
                GROUP_CATEGORY.put(item.value.getId(), id);
            }
        }
    }

    private static void checkToken(String token) throws Refusal {
        if (token == null || !USERS.containsKey(token)) {
            throw new Refusal(401, "Unknown token.");
        }
    }

    private static boolean matches(String name, String q) {
        return q != null && name != null && name.toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT));
    }

    public static synchronized List<UserValue> searchUsers(String token, String q) throws Refusal {
        checkToken(token);
        List<UserValue> found = new ArrayList<>();
        for (UserValue user : USERS.values()) {
            if (matches(user.getName(), q)) {
                found.add(user);
            }
        }
        return found;
    }

    public static synchronized List<GroupDetailValue> searchPublicGroups(String token, String categoryId, String q)
            throws Refusal {
        checkToken(token);
        List<GroupDetailValue> found = new ArrayList<>();
        for (GroupDetailValue group : GROUPS.values()) {
            if ((categoryId == null || categoryId.equals(GROUP_CATEGORY.get(group.getUid())))
                    && matches(group.getName(), q)) {
                found.add(group);
            }
        }
        return found;
    }

    /** The page of a category's items that starts at next ("" or null for the first). */
    public static synchronized PublicCategoryValue getCategory(String token, String id, String next)
            throws Refusal {
        checkToken(token);
        Category category = CATEGORIES.get(id == null ? rootId : id);
        if (category == null) {
            throw new Refusal(404, "No category " + id + ".");
        }
        int start = next == null || next.isEmpty() ? 0 : Integer.parseInt(next);
        int end = Math.min(start + PAGE_SIZE, category.items.size());
        return new PublicCategoryValue(category.id, category.title, category.description, category.type,
                category.parentId, end < category.items.size() ? String.valueOf(end) : "", category.icon,
                category.relatedAd,
                new ArrayList<>(category.items.subList(start, end)));
    }

    public static synchronized GroupDetailValue getGroup(String token, String uid) throws Refusal {
        checkToken(token);
        GroupDetailValue group = GROUPS.get(uid);
        if (group == null) {
            throw new Refusal(404, "No group " + uid + ".");
        }
        return group;
    }
}
