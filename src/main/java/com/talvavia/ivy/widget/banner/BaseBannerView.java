/*
 * Both constructors run init, which calls the abstract hooks in a fixed order: initView, then the
 * pager, the dots row and the adapter. It then joins the pager and adapter and moves the selected
 * dot on each page change. Because this runs inside the superclass constructor, subclass field
 * initializers have not run yet when the hooks are called. setData rebuilds one dot per item.
 */
package com.talvavia.ivy.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvavia.ivy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of items with a row of dots that marks the page shown. Subclasses give the layout, the
 * pager, the dots row and the adapter.
 */
public abstract class BaseBannerView<T> extends FrameLayout {
    protected PagerAdapter adapter;
    protected ViewPager pager;
    private LinearLayout indicator;
    private List<T> data = new ArrayList<>();
    private int selectedDot = R.drawable.dot_selected;
    private int normalDot = R.drawable.dot_normal;

    public BaseBannerView(Context context) {
        super(context);
        init();
    }

    public BaseBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initView();
        pager = createViewPager();
        indicator = createIndicatorLayout();
        adapter = createPagerAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    protected abstract void initView();

    protected abstract ViewPager createViewPager();

    protected abstract LinearLayout createIndicatorLayout();

    protected abstract PagerAdapter createPagerAdapter();

    /** The dot of the page shown and the other dots. */
    protected void setIndicatorDrawables(int selectedRes, int normalRes) {
        // These are used only at the next dot update, so set them before setData or a page change.
        this.selectedDot = selectedRes;
        this.normalDot = normalRes;
    }

    public void setData(List<T> list) {
        // The list is kept as given, not copied.
        data = list;
        indicator.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.qb_px_12);
        for (int i = 0; i < list.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot goes on each side, so with dot size s, neighbouring dots end up s apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicator.addView(dot, params);
        }
        // Marks the first dot. An empty list leaves no dots to mark.
        updateDots(0);
    }

    private void updateDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // An index outside the dots, such as -1, leaves every dot normal.
            indicator.getChildAt(i).setBackgroundResource(i == selected ? selectedDot : normalDot);
        }
    }
}
