/*
 * Gives a shared view of a user as an avatar url and a long uid; UserInfo and UserMoment.ListBean
 * both implement it.
 */
package com.talvavia.ivy.model.user;

public interface User {
    /**
     * 用户的头像
     */
    String getAvatarUrl();

    /**
     * 用户的uid
     */
    long getUid();
}
