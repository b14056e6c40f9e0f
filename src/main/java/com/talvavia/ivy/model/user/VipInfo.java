/*
 * Mutable holder for one record: an int id, a name, and two description strings kept apart as
 * vipDesc and normalDesc; the constructor sets all four and each field has a plain getter and
 * setter.
 */
package com.talvavia.ivy.model.user;

public class VipInfo {
    private int id;
    private String name;
    private String vipDesc;
    private String normalDesc;

    public VipInfo(int id, String name, String vipDesc, String normalDesc) {
        this.id = id;
        this.name = name;
        this.vipDesc = vipDesc;
        this.normalDesc = normalDesc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNormalDesc() {
        return normalDesc;
    }

    public String getVipDesc() {
        return vipDesc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalDesc(String normalDesc) {
        this.normalDesc = normalDesc;
    }

    public void setVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
    }
}
