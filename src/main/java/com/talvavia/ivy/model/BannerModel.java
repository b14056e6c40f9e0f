/*
 * A list of banners, each with an image URL and a link, read through getters only.
 */
package com.talvavia.ivy.model;

import java.util.List;

/**
 * The banners at the top of the recommend list.
 */
public class BannerModel {
    /**
     * No setter or constructor fills it, so it is null until filled from outside.
     */
    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public static class BannersBean {
        private String img_url;
        private String link;

        public String getImg_url() {
            return img_url;
        }

        public String getLink() {
            return link;
        }
    }
}
