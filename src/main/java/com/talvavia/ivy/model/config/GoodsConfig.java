/*
 * Holds a config version and three lists of purchasable items, super likes, super messages and
 * VIP, where every entry shares the GoodsConfigBean shape. The outer class stores and returns the
 * list references as given, so changes made through a returned list show up in this object. The
 * lists stay null until their setters run.
 */
package com.talvavia.ivy.model.config;

import java.util.List;

public class GoodsConfig {

    private int config_version;
    private List<GoodsConfigBean> super_like_config;
    private List<GoodsConfigBean> super_msg_config;
    private List<GoodsConfigBean> vip_config;

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public List<GoodsConfigBean> getSuper_like_config() {
        return super_like_config;
    }

    public void setSuper_like_config(List<GoodsConfigBean> super_like_config) {
        this.super_like_config = super_like_config;
    }

    public List<GoodsConfigBean> getSuper_msg_config() {
        return super_msg_config;
    }

    public void setSuper_msg_config(List<GoodsConfigBean> super_msg_config) {
        this.super_msg_config = super_msg_config;
    }

    public List<GoodsConfigBean> getVip_config() {
        return vip_config;
    }

    public void setVip_config(List<GoodsConfigBean> vip_config) {
        this.vip_config = vip_config;
    }

    /**
     * One purchasable item: goods_id, num, price and day_price are ints, while discount and unit
     * are kept as strings, so the discount cannot be used in arithmetic without parsing.
     */
    public static class GoodsConfigBean {

        /**
         * day_price is stored on its own and is not computed from price and num, so nothing in
         * this class keeps the two consistent.
         */
        private int day_price;
        private String discount;
        private int goods_id;
        private int num;
        private int price;
        private String unit;

        public int getDay_price() {
            return day_price;
        }

        public void setDay_price(int day_price) {
            this.day_price = day_price;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}
