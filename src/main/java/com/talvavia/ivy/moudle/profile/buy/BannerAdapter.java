/*
 * Supplies ViewPager pages for the buy sheet's banner: each position gets a fresh BuyVipBannerItem
 * from the factory, bound to that position's data and added to the container.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner page per benefit.
 */
class BannerAdapter extends PagerAdapter {
    private final Context context;
    private final BannerItemFactory factory;
    private List<BuyVipBannerItem.BannerData> items = new ArrayList<>();

    BannerAdapter(Context context, BannerItemFactory factory) {
        this.context = context;
        this.factory = factory;
    }

    void setItems(List<BuyVipBannerItem.BannerData> items) {
        // The caller's list reference is stored as given, and getCount needs it to be non-null.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so an identity
        // comparison suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BuyVipBannerItem item = factory.create();
        item.bind(items.get(position));
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
