/*
 * Holds one user, fixed at construction, for a dialog to read.
 */
package com.talvavia.ivy.base;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The user a dialog acts on (super like, super message).
 */
public class UserItem {
    private final UserInfo user;

    public UserItem(UserInfo user) {
        this.user = user;
    }

    public UserInfo getUser() {
        return user;
    }
}
