/*
 * Bundles a long cursor, an int my_like_num and a list of UserInfo entries, the same layout as
 * LikeMeList under different field names. The count is stored apart from the list, so it need not
 * match the list's size.
 */
package com.talvavia.ivy.model.like;

import com.talvavia.ivy.model.user.UserInfo;

import java.util.List;

public class MyLikeList {

    private long cursor;
    private int my_like_num;
    private List<UserInfo> my_like_list;

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public int getMy_like_num() {
        return my_like_num;
    }

    public void setMy_like_num(int my_like_num) {
        this.my_like_num = my_like_num;
    }

    public List<UserInfo> getMy_like_list() {
        return my_like_list;
    }

    public void setMy_like_list(List<UserInfo> my_like_list) {
        this.my_like_list = my_like_list;
    }

}
