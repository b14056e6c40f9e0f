/*
 * Feeds a ViewPager a fixed list of prebuilt page views and can change how long its page-change
 * scroll takes. Each page is the view at its index in the list. It is added to the container when
 * instantiated and removed when destroyed, so a view object is its own page key. setDuration swaps
 * the pager's internal scroller for one with a fixed duration, and it acts only on the pager given
 * to the constructor.
 */
package com.talvavia.ivy.moudle.chat.ui.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The emoji pages, with a blank page at each end that sends the pager back to the nearest real
 * page.
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private final List<View> views;
    private final ViewPager pager;

    public EmojiPagerAdapter(List<View> views, ViewPager pager) {
        this.views = views;
        this.pager = pager;
    }

    /** How long a page change scrolls, in milliseconds. */
    public void setDuration(int duration) {
        try {
            // The scroller is private to ViewPager, so reflection reaches it; if the field is
            // absent or cannot be set, the exception is dropped and the pager keeps its default
            // timing.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(pager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The duration ViewPager asks for is replaced, so every scroll the pager
                    // starts takes the given milliseconds.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views are reused, not created, so a view must have no other parent when it is added
        // here, or addView throws.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
