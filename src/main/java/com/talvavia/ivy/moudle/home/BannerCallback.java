/*
 * Drives the recommend screen's header banner from the banner response. When the response or its
 * list is missing or the list is empty, the banner is hidden. Otherwise it is shown, given its
 * images and started. A failed request also hides it.
 */
package com.talvavia.ivy.moudle.home;

import android.view.View;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.BannerModel;

/**
 * Shows the banners over the recommend list; without any the banner is hidden.
 */
class BannerCallback extends ApiCallback<BannerModel> {
    private final RecommendFragment fragment;

    BannerCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BannerModel data) {
        boolean empty = data == null || data.getBanners() == null || data.getBanners().isEmpty();
        fragment.headerBanner.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // start runs only after images are set, so an empty banner is never started.
            fragment.headerBanner.setImages(data.getBanners()).start();
        }
    }

    @Override
    public void onError(String errorMessage) {
        fragment.headerBanner.setVisibility(View.GONE);
    }
}
