/*
 * Holds a user's moment list: a total count and a list of ListBean posts, each carrying the
 * poster's profile summary, the post content, photos, creation time and like data. ListBean
 * implements User, so a post can be passed wherever a User's avatar and uid are needed, and
 * HomeMoment reuses the same ListBean type for its list. total is stored as given and is not
 * computed from the list.
 */
package com.talvavia.ivy.model.user;

import java.util.List;

public class UserMoment {

    private int total;
    /**
     * Null until setList stores the caller's list; unlike HomeMoment.list it has no empty default.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /***
     * 朋友圈ListBean
     */
    public static class ListBean implements User {

        /**
         * ListBean is static nested, so it can be created without a UserMoment; its fields start
         * at 0, null or false until set.
         */
        private int age;
        private String avatar_url;
        private String city;
        private String content;
        private long create_time;
        private boolean has_like;
        /**
         * An int, kept apart from the long uid that getUid returns.
         */
        private int id;
        private boolean is_vip;
        /**
         * An int read by getLike, while has_like and like_person are separate booleans; nothing
         * here keeps them in step.
         */
        private int like;
        private boolean like_person;
        private String nickname;
        /**
         * A list of strings, unlike UserInfo.photos, which holds a JSON array as one string.
         */
        private List<String> photos;
        private String profession;
        private String province;
        private int stature;
        private long uid;

        /**
         * Defaults to false and is read through isShow_more_flag.
         */
        private boolean show_more_flag;

        public int getAge() {
            return age;
        }

        @Override
        public String getAvatarUrl() {
            // Delegates to getAvatar_url, so the User view and the field getter return the same
            // value.
            return getAvatar_url();
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getCity() {
            return city;
        }

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public boolean isHas_like() {
            return has_like;
        }

        public int getId() {
            return id;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        public int getLike() {
            return like;
        }

        public boolean isLike_person() {
            return like_person;
        }

        public String getNickname() {
            return nickname;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public String getProfession() {
            return profession;
        }

        public String getProvince() {
            return province;
        }

        public boolean isShow_more_flag() {
            return show_more_flag;
        }

        public int getStature() {
            return stature;
        }

        @Override
        public long getUid() {
            // Returns the long uid as is, which satisfies User.getUid without conversion.
            return uid;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setHas_like(boolean has_like) {
            this.has_like = has_like;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public void setLike_person(boolean like_person) {
            this.like_person = like_person;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setShow_more_flag(boolean show_more_flag) {
            this.show_more_flag = show_more_flag;
        }

        public void setStature(int stature) {
            this.stature = stature;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }
}
