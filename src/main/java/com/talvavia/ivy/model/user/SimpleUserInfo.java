/*
 * Holds a short user record: avatar url, int gender, nickname and the flags super_like_me and
 * use_super_msg, each with a plain getter and setter. Strings start null and flags start false.
 */
package com.talvavia.ivy.model.user;

public class SimpleUserInfo {
    private String avatar_url;
    /**
     * An int code kept as given; no text mapping is made here, unlike UserInfo.getGenderStr.
     */
    private int gender;
    private String nickname;
    private boolean super_like_me;
    private int uid;
    private boolean use_super_msg;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isSuper_like_me() {
        return super_like_me;
    }

    public boolean isUse_super_msg() {
        return use_super_msg;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSuper_like_me(boolean super_like_me) {
        this.super_like_me = super_like_me;
    }

    public void setUse_super_msg(boolean use_super_msg) {
        this.use_super_msg = use_super_msg;
    }
}
