/*
 * Guide carousel built on BaseBannerView. The overrides inflate guide_banner_view, return its
 * pager and indicator container, set the two indicator drawables, and supply a BannerPagerAdapter
 * that starts with no items. setData passes the list to the base class first and then into that
 * adapter.
 */
package com.talvavia.ivy.moudle.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.banner.BaseBannerView;

import java.util.List;

public class GuideBanner extends BaseBannerView<BannerItem> {
    @Override
    protected PagerAdapter createPagerAdapter() {
        return new BannerPagerAdapter(getContext(),null);
    }

    @Override
    protected LinearLayout createIndicatorLayout() {
       return findViewById(R.id.indicator);
    }

    @Override
    protected ViewPager createViewPager() {
        return findViewById(R.id.pager);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.guide_banner_view,this);
        setIndicatorDrawables(
            R.drawable.shape_circle_2ed2f4_8,
            R.drawable.shape_circle_cecece_8
        );
    }
    @Override
    public void setData(List<BannerItem> datas) {
        super.setData(datas);
        ((BannerPagerAdapter) adapter).setItems(datas);
    }

    public GuideBanner(Context context) {
        super(context);
    }

    public GuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
