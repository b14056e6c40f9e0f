/*
 * Holds the fixed title, subtitle and image resource id of one guide page. All three are set once
 * in the constructor, and the pager adapter hands the item to GuideBannerView.bind.
 */
package com.talvavia.ivy.moudle.guide;

/**
 * One page of the first-run guide.
 */
public class BannerItem {
    private final String title;
    private final String subTitle;
    private final int imageRes;

    public BannerItem(String title, String subTitle, int imageRes) {
        this.title = title;
        this.subTitle = subTitle;
        this.imageRes = imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getImageRes() {
        return imageRes;
    }
}
