/*
 * Holds an is_vip flag, counts of super likes, free super likes and super messages, and a
 * vip_deadline. Compared with UserProperty it keeps the deadline as an int and offers no combined
 * super-like total.
 */
package com.talvavia.ivy.model.user;

public class Property {
    private boolean is_vip;
    private int super_like_num;
    private int super_msg_num;
    /**
     * An int, so a value outside the int range cannot be held here; UserProperty keeps the same
     * field as a long.
     */
    private int vip_deadline;
    private int free_super_like_num;

    public int getFree_super_like_num() {
        return free_super_like_num;
    }

    public int getSuper_like_num() {
        return super_like_num;
    }

    public int getSuper_msg_num() {
        return super_msg_num;
    }

    public int getVip_deadline() {
        return vip_deadline;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setFree_super_like_num(int free_super_like_num) {
        this.free_super_like_num = free_super_like_num;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setSuper_like_num(int super_like_num) {
        this.super_like_num = super_like_num;
    }

    public void setSuper_msg_num(int super_msg_num) {
        this.super_msg_num = super_msg_num;
    }

    public void setVip_deadline(int vip_deadline) {
        this.vip_deadline = vip_deadline;
    }
}
