/*
 * Holds a full user profile that is read from and written to JSON and also passed between Android
 * components as a Parcelable. Most members are plain getters and setters, but a few derive values:
 * photos is a JSON array string that getPhotoList parses and savePhotoList writes, hometown text
 * joins province and city, and getTotalSuperLike adds two counts. Copying, equality, hashing and
 * parceling all go through the serializer from JsonHelper, so they cover the fields that
 * serializer writes and depend on it producing the same text for the same state. Several getters
 * are second names for the same fields, such as getHeight for stature.
 */
package com.talvavia.ivy.model.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.client.core.feature.mine.profile.helper.ProfileInfoHelper;
import shared.common.core.util.JsonHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serializable and Parcelable take different paths: parceling goes through JSON text in
 * writeToParcel, while Serializable uses Java's own field serialization.
 */
public class UserInfo implements Serializable, User, Parcelable {

    private String about_half;
    private String about_me;
    /**
     * Stored as given; it is not computed from birthday here.
     */
    private int age;
    /** 年收入 */
    private String annual_salary;
    private String avatar_url;
    private String birthday;

    /** 认证状态 */
    private int check_status;
    private String city;
    private int education;
    /** 学历类型 */
    private int education_type;
    /** 情感观 */
    private String emotional_view;
    private int gender;
    private String hobbies;
    private String horoscope;
    private int inviter;
    private boolean is_liked;
    private boolean is_show;
    private boolean is_show_vip;
    private boolean is_super_liked;
    private boolean is_vip;
    private boolean is_svip;
    /**
     * Read and written through getQtCoinBalance and setQtCoinBalance, whose names do not follow
     * the field name.
     */
    private long qt_coin;
    /** 朋友圈照片*/
    private List<String> moment_photos;
    /** 朋友圈数量*/
    private int moment_total;
    private String nickname;
    private String openid;
    private String phone;
    /**
     * Stored separately; savePhotoList does not update it and it is not derived from photos.
     */
    private int photo_num;
    /** Json array 形式的照片列表 */
    private String photos;
    private String profession;
    private String province;
    private String school;
    private int school_level;
    private int stature;
    private boolean super_like_me;
    private boolean two_way_like;
    private long uid;
    private String wid;
    private String word_total;
    private String wxid;
    private int super_msg_num;
    /**
     * Kept apart from check_status; isVerifyEnabled reads this field, not check_status.
     */
    private int cert_status;
    private String credential_id;
    private int super_like_num;
    private int free_super_like_num;
    private String signature;
    private String hometown_province;
    private String hometown_city;
    /**
     * Integer rather than int, so it can be null; getHometownCode passes that null on, and callers
     * that unbox must check for it.
     */
    private Integer hometown_code;
    private int marriage_status;
    private int coupled_goal;
    private String voice_url;
    /**
     * An int count of milliseconds per getVoiceLength, so the largest value, 2147483647, is about
     * 24.8 days.
     */
    private int voice_length;
    /**
     * Integer like hometown_code, so a null value stays distinct from 0.
     */
    private Integer audit_status;
    /** The Kotlin version's profile state: 0 editable, 1 or 3 under review. */
    private int profile_state;

    public int getProfileState() {
        return profile_state;
    }

    public String getAbout_half() {
        return about_half;
    }

    public String getAbout_me() {
        return about_me;
    }

    public int getAge() {
        return age;
    }

    public String getAnnual_salary() {
        return annual_salary;
    }

    @Override
    public String getAvatarUrl() {
        // Delegates to getAvatar_url, so the User view and the field getter return the same value.
        return getAvatar_url();
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getCity() {
        return city;
    }

    public int getEducation() {
        return education;
    }

    public int getEducation_type() {
        return education_type;
    }

    public String getEmotional_view() {
        return emotional_view;
    }

    public int getGender() {
        return gender;
    }

    public String getGenderStr() {
        // Only 1 maps to "男"; every other value, including 0 from an unset field, maps to "女".
        return gender == 1 ? "男" : "女";
    }

    public String getHobbies() {
        return hobbies;
    }

    public String getHoroscope() {
        return horoscope;
    }

    public int getInviter() {
        return inviter;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public boolean isIs_show() {
        return is_show;
    }

    public boolean isIs_show_vip() {
        return is_show_vip;
    }

    public boolean isIs_super_liked() {
        return is_super_liked;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public List<String> getMoment_photos() {
        return moment_photos;
    }

    public int getMoment_total() {
        return moment_total;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Builds a new list on each call, so changing it does not change photos; savePhotoList writes
     * changes back.
     */
    public ArrayList<String> getPhotoList() {
        ArrayList<String> photoList = new ArrayList<>();
        // Null or empty photos skip parsing and yield an empty list.
        if (!TextUtils.isEmpty(photos)) {
            // 以Json array 的形式保存
            try {
                JSONArray jSan = new JSONArray(photos);
                for (int i = 0; i < jSan.length(); i++) {
                    // toString turns each element into text; for the array ["a","b"] this adds "a"
                    // and then "b".
                    photoList.add(jSan.get(i).toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return photoList;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public String getPhotos() {
        return photos;
    }

    public String getProfession() {
        return profession;
    }

    public String getProvince() {
        return province;
    }

    public String getSchool() {
        return school;
    }

    public int getSchool_level() {
        return school_level;
    }

    public int getStature() {
        return stature;
    }

    public boolean isSuper_like_me() {
        return super_like_me;
    }

    public boolean isTwo_way_like() {
        return two_way_like;
    }

    @Override
    public long getUid() {
        return uid;
    }

    public String getWid() {
        return wid;
    }

    public String getWord_total() {
        return word_total;
    }

    public String getWxid() {
        return wxid;
    }

    public void savePhotoList(List<String> photoList) {
        // Replaces photos with the JSON text of the list, the same format getPhotoList parses; for
        // ["a","b"] the round trip returns the same two strings.
        photos = JsonHelper.getInstance().getGson().toJson(photoList);
    }

    public void setAbout_half(String about_half){
        this.about_half = about_half;
    }

    public void setAbout_me(String about_me){
        this.about_me = about_me;
    }

    public void setAge(int age){
        this.age = age;
    }

    public void setAnnual_salary(String annual_salary){
        this.annual_salary = annual_salary;
    }

    public void setAvatar_url(String avatar_url){
        this.avatar_url = avatar_url;
    }

    public void setBirthday(String birthday){
        this.birthday = birthday;
    }

    public void setCheck_status(int check_status){
        this.check_status = check_status;
    }

    public void setCity(String city){
        this.city = city;
    }

    public void setEducation(int education){
        this.education = education;
    }

    public void setEducation_type(int education_type){
        this.education_type = education_type;
    }

    public void setEmotional_view(String emotional_view){
        this.emotional_view = emotional_view;
    }

    public void setGender(int gender){
        this.gender = gender;
    }

    public void setHobbies(String hobbies){
        this.hobbies = hobbies;
    }

    public void setHoroscope(String horoscope){
        this.horoscope = horoscope;
    }

    public void setInviter(int inviter){
        this.inviter = inviter;
    }

    public void setIs_liked(boolean is_liked){
        this.is_liked = is_liked;
    }

    public void setIs_show(boolean is_show){
        this.is_show = is_show;
    }

    public void setIs_show_vip(boolean is_show_vip){
        this.is_show_vip = is_show_vip;
    }

    public void setIs_super_liked(boolean is_super_liked){
        this.is_super_liked = is_super_liked;
    }

    public void setIs_vip(boolean is_vip){
        this.is_vip = is_vip;
    }

    public boolean isIs_svip() {
        return is_svip;
    }

    public void setIs_svip(boolean is_svip){
        this.is_svip = is_svip;
    }

    public long getQtCoinBalance() {
        return qt_coin;
    }

    public void setQtCoinBalance(long qt_coin){
        this.qt_coin = qt_coin;
    }

    public void setMoment_photos(List<String> moment_photos){
        this.moment_photos = moment_photos;
    }

    public void setMoment_total(int moment_total){
        this.moment_total = moment_total;
    }

    public void setNickname(String nickname){
        this.nickname = nickname;
    }

    public void setOpenid(String openid){
        this.openid = openid;
    }

    public void setPhone(String phone){
        this.phone = phone;
    }

    public void setPhoto_num(int photo_num){
        this.photo_num = photo_num;
    }

    public void setPhotos(String photos){
        this.photos = photos;
    }

    public void setProfession(String profession){
        this.profession = profession;
    }

    public void setProvince(String province){
        this.province = province;
    }

    public void setSchool(String school){
        this.school = school;
    }

    public void setSchool_level(int school_level){
        this.school_level = school_level;
    }

    public void setStature(int stature){
        this.stature = stature;
    }

    public void setSuper_like_me(boolean super_like_me){
        this.super_like_me = super_like_me;
    }

    public void setTwo_way_like(boolean two_way_like){
        this.two_way_like = two_way_like;
    }

    public void setUid(long uid){
        this.uid = uid;
    }

    public void setWid(String wid){
        this.wid = wid;
    }

    public void setWord_total(String word_total){
        this.word_total = word_total;
    }

    public void setWxid(String wxid){
        this.wxid = wxid;
    }



    public int getSuper_msg_num() {
        return super_msg_num;
    }

    /** Free and bought super likes together. */
    public int getTotalSuperLike() {
        // Example: free_super_like_num 2 and super_like_num 3 give 5; the sum is computed on each
        // call.
        return free_super_like_num + super_like_num;
    }

    public void setSuper_msg_num(int super_msg_num) {
        this.super_msg_num = super_msg_num;
    }

    public void setSuper_like_num(int super_like_num) {
        this.super_like_num = super_like_num;
    }

    public void setFree_super_like_num(int free_super_like_num) {
        this.free_super_like_num = free_super_like_num;
    }

    /** 0 none sent, 1 real name sent, 4 school sent (in review), 2 passed, 3 and 5 refused. */
    public int getCert_status() {
        return cert_status;
    }

    /** The school or certificate number sent for verification. */
    public String getCredential_id() {
        return credential_id;
    }

    // The Kotlin version's names for the same fields.

    public String getAvatar() {
        return avatar_url;
    }

    /** The user name: the WeChat id, set once. */
    public String getUserName() {
        return wxid;
    }

    public int getHeight() {
        // Returns stature unchanged; no unit conversion is done.
        return stature;
    }

    public String getConstellation() {
        return horoscope;
    }

    /** The job: the profession's name. */
    public String getJobId() {
        return profession;
    }

    public String getAboutMe() {
        return about_me;
    }

    public String getHobby() {
        return hobbies;
    }

    public String getAnnualSalary() {
        return annual_salary;
    }

    public void setAnnualSalary(String annualSalary) {
        // Writes the same field as setAnnual_salary.
        annual_salary = annualSalary;
    }

    public String getSignature() {
        return signature;
    }

    public Integer getHometownCode() {
        return hometown_code;
    }

    public String getHometownProvince() {
        return hometown_province;
    }

    public void setHometownProvince(String hometownProvince) {
        hometown_province = hometownProvince;
    }

    public String getHometownCity() {
        return hometown_city;
    }

    public void setHometownCity(String hometownCity) {
        hometown_city = hometownCity;
    }

    public boolean isHometownEmpty() {
        // True only when both parts are null or empty; a province alone makes it false.
        return TextUtils.isEmpty(hometown_province) && TextUtils.isEmpty(hometown_city);
    }

    /** Province and city of the hometown, "" without one. */
    public String getHometownText() {
        // A space separator gives "A B" for province "A" and city "B".
        return getHometownName(" ");
    }

    public String getHometown() {
        // Returns the same text as getHometownText.
        return getHometownText();
    }

    /** Province and city of the hometown joined by the separator. */
    public String getHometownName(String separator) {
        // Null parts become "" so the join below never produces the text "null".
        String province = hometown_province == null ? "" : hometown_province;
        String city = hometown_city == null ? "" : hometown_city;
        // The separator is used only when both parts are non-empty: "A" with "" gives "A", "" with
        // "B" gives "B", and "A" with "B" and separator "-" gives "A-B".
        return province.isEmpty() || city.isEmpty() ? province + city : province + separator + city;
    }

    /** Where the user lives: their city. */
    public String getResidence() {
        return city;
    }

    public int getMarriageStatus() {
        return marriage_status;
    }

    public void setMarriageStatus(int marriageStatus) {
        marriage_status = marriageStatus;
    }

    public int getCoupledGoal() {
        return coupled_goal;
    }

    public void setCoupledGoal(int coupledGoal) {
        coupled_goal = coupledGoal;
    }

    public String getMarriageStatusText() {
        // The text comes from ProfileInfoHelper for the stored code; nothing is cached here.
        return ProfileInfoHelper.marriageStatusText(marriage_status);
    }

    public String getCoupledGoalText() {
        return ProfileInfoHelper.coupledGoalText(coupled_goal);
    }

    /** The profile's review state (1 and 4: in review), null when the server gives none. */
    public Integer getAuditStatus() {
        return audit_status;
    }

    /** A profile task is open while the city is not filled. */
    public boolean hasUnfinishedTask() {
        // A null or empty city returns true; other empty fields do not affect the result.
        return TextUtils.isEmpty(city);
    }

    /** Verification is offered until it has passed (status 2). */
    public boolean isVerifyEnabled() {
        // Every status other than 2 returns true, including 0 for none sent and 4 for in review.
        return cert_status != 2;
    }

    public String getVoiceUrl() {
        return voice_url;
    }

    public void setVoiceUrl(String voiceUrl) {
        voice_url = voiceUrl;
    }

    /** In milliseconds. */
    public int getVoiceLength() {
        return voice_length;
    }

    public void setVoiceLength(int voiceLength) {
        voice_length = voiceLength;
    }

    /** A copy that shares nothing with this one. */
    public UserInfo deepCopy() {
        // Serializes this object to text and parses it into a new UserInfo, so lists such as
        // moment_photos are rebuilt rather than shared; a field the serializer skips would not be
        // copied.
        return JsonHelper.getInstance().getGson().fromJson(JsonHelper.getInstance().getGson().toJson(this), UserInfo.class);
    }

    /** Equal when every field is. */
    @Override
    public boolean equals(Object o) {
        // Compares the serialized text of both objects; the instanceof check returns false for
        // null and for other types before o is serialized.
        return o instanceof UserInfo && JsonHelper.getInstance().getGson().toJson(this).equals(JsonHelper.getInstance().getGson().toJson(o));
    }

    @Override
    public int hashCode() {
        // Hashes the same serialized text that equals compares, so equal objects get equal hash
        // codes; each call serializes the whole object again.
        return JsonHelper.getInstance().getGson().toJson(this).hashCode();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one string, which createFromParcel reads back with a single
        // readString; flags are not used.
        dest.writeString(JsonHelper.getInstance().getGson().toJson(this));
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Parses the string written by writeToParcel into a new UserInfo; the two must stay
            // paired, one string per object.
            return JsonHelper.getInstance().getGson().fromJson(source.readString(), UserInfo.class);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
            return new UserInfo[size];
        }
    };
}
