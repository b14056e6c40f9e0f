/*
 * Holds search filters: an age list, a province, a city, an int education and an enlarge flag,
 * each stored exactly as its setter receives it.
 */
package com.talvavia.ivy.model.user;

import java.util.List;

public class SearchPreference {
    /**
     * A list of Integer; no size, order or null check is made here.
     */
    private List<Integer> age;
    private String city;
    private int education;
    /**
     * Defaults to false and is read through isEnlarge.
     */
    private boolean enlarge;
    private String province;

    public List<Integer> getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public int getEducation() {
        return education;
    }

    public String getProvince() {
        return province;
    }

    public boolean isEnlarge() {
        return enlarge;
    }

    public void setAge(List<Integer> age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public void setEnlarge(boolean enlarge) {
        this.enlarge = enlarge;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
