/*
 * Holds one integer, vip_num, behind a plain getter and setter.
 */
package com.talvavia.ivy.model;

public class CdKeyinfo {

    private int vip_num;

    public int getVip_num() {
        return vip_num;
    }

    public void setVip_num(int vip_num) {
        this.vip_num = vip_num;
    }
}
