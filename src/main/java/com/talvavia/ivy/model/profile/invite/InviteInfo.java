/*
 * Holds an invite summary: a running invite_total and a list of InviteConfigBean entries, each
 * pairing a desc text with counts named invite_total, super_like and vip_num. Every method only
 * reads or writes a field, so a new instance has invite_total 0 and invite_config null until the
 * setters run.
 */
package com.talvavia.ivy.model.profile.invite;

import java.util.List;

public class InviteInfo {

    private int invite_total;
    /**
     * Null until setInvite_config runs; the setter keeps the caller's list itself, so later
     * changes to that list show through getInvite_config.
     */
    private List<InviteConfigBean> invite_config;

    public List<InviteConfigBean> getInvite_config() {
        return invite_config;
    }

    public int getInvite_total() {
        return invite_total;
    }

    public void setInvite_config(List<InviteConfigBean> invite_config) {
        this.invite_config = invite_config;
    }

    public void setInvite_total(int invite_total) {
        this.invite_total = invite_total;
    }

    /**
     * Static nested, so it can be created without an InviteInfo instance; its invite_total is
     * separate from the outer field of the same name.
     */
    public static class InviteConfigBean {

        private String desc;
        private int invite_total;
        private int super_like;
        private int vip_num;

        public String getDesc() {
            return desc;
        }

        public int getInvite_total() {
            return invite_total;
        }

        public int getSuper_like() {
            return super_like;
        }

        public int getVip_num() {
            return vip_num;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setInvite_total(int invite_total) {
            this.invite_total = invite_total;
        }

        public void setSuper_like(int super_like) {
            this.super_like = super_like;
        }

        public void setVip_num(int vip_num) {
            this.vip_num = vip_num;
        }
    }
}
