/*
 * Holds a user's fields, set once in the constructor; the uid fills the uid and my_uid extras when
 * a profile is asked for, and getToken supplies the token param of server calls such as a
 * category's next page.
 */
package com.melvodor.libnakamap.value;

import java.io.Serializable;

/**
 * A community user. The token is the one the server issued to this user.
 */
public class UserValue implements Serializable {
    private final String uid;
    private final String name;
    private final String description;
    private final String icon;
    private final String token;

    public UserValue(String uid, String name, String description, String icon, String token) {
        this.uid = uid;
        this.name = name;
        this.description = description;
        this.icon = icon;
        this.token = token;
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

    public String getToken() {
        return token;
    }
}
