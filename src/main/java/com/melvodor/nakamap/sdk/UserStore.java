package com.melvodor.nakamap.sdk;

import com.melvodor.libnakamap.value.UserValue;

/**
 * Keeps the signed-in user: the one saved last.
 */
public final class UserStore {
    /**
     * Volatile, so a user saved on one thread is seen on others; null until the first save.
     */
    private static volatile UserValue currentUser;

    private UserStore() {
    }

    public static UserValue getCurrentUser() {
        return currentUser;
    }

    public static void saveUser(UserValue user) {
        currentUser = user;
    }
}
