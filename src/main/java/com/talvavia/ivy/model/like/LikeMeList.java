/*
 * Bundles a long cursor, an int count and a list of UserInfo entries. The count is its own field
 * rather than derived from the list, so like_me_num and the list's size can differ; the fields
 * start at 0 or null.
 */
package com.talvavia.ivy.model.like;

import com.talvavia.ivy.model.user.UserInfo;

import java.util.List;

public class LikeMeList {

    private long cursor;
    private int like_me_num;
    private List<UserInfo> like_me_list;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public int getLike_me_num() {
        return like_me_num;
    }

    public void setLike_me_num(int like_me_num) {
        this.like_me_num = like_me_num;
    }

    public List<UserInfo> getLike_me_list() {
        return like_me_list;
    }

    public void setLike_me_list(List<UserInfo> like_me_list) {
        this.like_me_list = like_me_list;
    }

}
