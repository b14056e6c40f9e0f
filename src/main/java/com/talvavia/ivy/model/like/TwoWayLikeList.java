/*
 * Bundles a long cursor with a UserInfo list and, unlike LikeMeList and MyLikeList, carries no
 * count field, so the only size available is the list's own once it is set.
 */
package com.talvavia.ivy.model.like;

import com.talvavia.ivy.model.user.UserInfo;

import java.util.List;

public class TwoWayLikeList {

    private long cursor;
    private List<UserInfo> two_way_like_list;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public List<UserInfo> getTwo_way_like_list() {
        return two_way_like_list;
    }

    public void setTwo_way_like_list(List<UserInfo> two_way_like_list) {
        this.two_way_like_list = two_way_like_list;
    }

}
