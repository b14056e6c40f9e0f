/*
 * Creates each banner page view with the banner view's own context.
 */
package com.talvavia.ivy.moudle.profile.buy;

/**
 * Makes the page views of the buy sheet's banner.
 */
class BannerItemFactory {
    private final BuyVipBannerView bannerView;

    BannerItemFactory(BuyVipBannerView bannerView) {
        this.bannerView = bannerView;
    }

    BuyVipBannerItem create() {
        return new BuyVipBannerItem(bannerView.getContext());
    }
}
