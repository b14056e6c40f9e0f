/*
 * Holds one page of moments as UserMoment.ListBean items, together with an avatar url, an int
 * cursor and an int my_like_num.
 */
package com.talvavia.ivy.model.user;

import java.util.ArrayList;
import java.util.List;

public class HomeMoment {

    private String avatar_url;
    private int cursor;
    private int my_like_num;
    /**
     * Starts as an empty list, so getList on a new instance is not null; setList swaps in the
     * caller's list.
     */
    private List<UserMoment.ListBean> list= new ArrayList<>();

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getCursor() {
        return cursor;
    }

    public List<UserMoment.ListBean> getList() {
        return list;
    }

    public int getMy_like_num() {
        return my_like_num;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setList(List<UserMoment.ListBean> list) {
        this.list = list;
    }

    public void setMy_like_num(int my_like_num) {
        this.my_like_num = my_like_num;
    }


}
