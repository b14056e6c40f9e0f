/*
 * Holds an is_vip flag, a long vip_deadline and counts of super likes, free super likes and super
 * messages, with getTotalSuperLike adding the two like counts. It carries the same fields as
 * Property, except that the deadline is a long and the total is derived.
 */
package com.talvavia.ivy.model.user;

public class UserProperty {
    private int free_super_like_num;
    private boolean is_vip;
    private int super_like_num;
    private int super_msg_num;
    private long vip_deadline;

    public int getFree_super_like_num() {
        return free_super_like_num;
    }

    public int getSuper_like_num() {
        return super_like_num;
    }

    public int getSuper_msg_num() {
        return super_msg_num;
    }

    public int getTotalSuperLike() {
        // Example: super_like_num 3 and free_super_like_num 2 give 5; the int sum is computed on
        // each call.
        return super_like_num + free_super_like_num;
    }

    public long getVip_deadline() {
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

    public void setVip_deadline(long vip_deadline) {
        this.vip_deadline = vip_deadline;
    }
}
