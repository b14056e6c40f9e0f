/*
 * Pairs an is_vip flag with a vip_deadline held as a long; they start as false and 0 until set,
 * and no code here ties one to the other.
 */
package com.talvavia.ivy.model.profile.vip;

public class VipDeadLine {

    private long vip_deadline;
    private boolean is_vip;

    public long getVip_deadline() {
        return vip_deadline;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip_deadline(long vip_deadline) {
        this.vip_deadline = vip_deadline;
    }
}
