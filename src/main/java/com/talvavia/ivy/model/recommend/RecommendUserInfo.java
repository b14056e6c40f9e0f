/*
 * A read-only record of one recommended user: identity, place, counts, flags and profile details,
 * exposed only through getters named after the fields.
 */
package com.talvavia.ivy.model.recommend;

/**
 * One recommended user as the recommend list shows them.
 */
public class RecommendUserInfo {
    /**
     * Nothing in the class sets a field, so each field keeps its default of 0, false or null until
     * filled from outside.
     */
    private long uid;
    private String nickname;
    private String province;
    private String city;
    private int photo_num;
    private int moment_total;
    /**
     * word_total is text while moment_total and photo_num are ints, so callers get it as a String,
     * possibly null.
     */
    private String word_total;
    private String ext;
    private String school;
    private int education;
    private boolean super_like_me;
    private boolean is_vip;
    private int age;
    private String horoscope;
    private int stature;
    private String profession;
    private String avatar_url;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public int getMoment_total() {
        return moment_total;
    }

    public String getWord_total() {
        return word_total;
    }

    public String getExt() {
        return ext;
    }

    public String getSchool() {
        return school;
    }

    public int getEducation() {
        return education;
    }

    /**
     * The boolean getters keep the field names, which is why isIs_vip has a doubled is prefix.
     */
    public boolean isSuper_like_me() {
        return super_like_me;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public int getAge() {
        return age;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public int getStature() {
        return stature;
    }

    public String getProfession() {
        return profession;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
