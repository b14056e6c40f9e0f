/*
 * Groups one event's details with a list of users attached to it, each user reduced to a gender
 * code and an avatar URL. EventInfo only stores the two parts: EventInfoBean holds the event's
 * scalar fields and UserListBean holds one entry of user_list. Every accessor reads or writes its
 * field directly, with no checks or conversions. Until a setter runs, object fields read back as
 * null and numeric ones as 0.
 */
package com.talvavia.ivy.model;

import java.util.List;

public class EventInfo {

    private EventInfoBean event_info;
    /**
     * Null until setUser_list is called; the getter hands back this same list object, so changes
     * made through it show in this instance.
     */
    private List<UserListBean> user_list;

    public EventInfoBean getEvent_info() {
        return event_info;
    }

    public void setEvent_info(EventInfoBean event_info) {
        this.event_info = event_info;
    }

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserListBean> user_list) {
        this.user_list = user_list;
    }

    /**
     * Plain holder for one event; no setter checks its value, so limits, counts and price accept
     * any int, including negatives.
     */
    public static class EventInfoBean {

        private int id;
        private String title;
        private String address;
        private String city;
        /**
         * The three schedule times are longs while create_time below is an int, so a value past
         * the int range fits here but not there.
         */
        private long start_time;
        private long end_time;
        private long apply_end_time;
        /**
         * user_limit and male_limit are kept apart from the male_num and female_num counts;
         * nothing here compares a count with its limit.
         */
        private int user_limit;
        private int male_limit;
        private String imgurl;
        private String thumbnail;
        private int male_num;
        private int female_num;
        /**
         * An int, unlike the long schedule fields; a value set from a long must be cast, which
         * drops high bits if it exceeds the int range.
         */
        private int create_time;
        private int status;
        private int type;
        private int price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getApply_end_time() {
            return apply_end_time;
        }

        public void setApply_end_time(long apply_end_time) {
            this.apply_end_time = apply_end_time;
        }

        public int getUser_limit() {
            return user_limit;
        }

        public void setUser_limit(int user_limit) {
            this.user_limit = user_limit;
        }

        public int getMale_limit() {
            return male_limit;
        }

        public void setMale_limit(int male_limit) {
            this.male_limit = male_limit;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getMale_num() {
            return male_num;
        }

        public void setMale_num(int male_num) {
            this.male_num = male_num;
        }

        public int getFemale_num() {
            return female_num;
        }

        public void setFemale_num(int female_num) {
            this.female_num = female_num;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * One entry of user_list; only gender and avatar_url are held, with gender kept as a raw int
     * code.
     */
    public static class UserListBean {

        private int gender;
        private String avatar_url;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }
    }
}
