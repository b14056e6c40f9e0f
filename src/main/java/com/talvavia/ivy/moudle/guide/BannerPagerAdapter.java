/*
 * Supplies the guide's pages to a ViewPager. For each page it builds a new GuideBannerView as the
 * pager needs it and binds it to the BannerItem at that position. Pages are removed when the pager
 * destroys them, and each view is its own page key. setItems swaps the list and tells the pager to
 * rebuild.
 */
package com.talvavia.ivy.moudle.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pages.
 */
class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<BannerItem> items;

    BannerPagerAdapter(Context context, List<BannerItem> items) {
        this.context = context;
        // A null list becomes an empty one, so the pager starts with zero pages.
        this.items = items == null ? new ArrayList<>() : items;
    }

    void setItems(List<BannerItem> items) {
        // The list is stored as given, and getCount reads its size, so callers must pass a
        // non-null list here.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GuideBannerView view = new GuideBannerView(context);
        view.bind(items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
