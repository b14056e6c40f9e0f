/*
 * Banner of BannerData pages built on BaseBannerView. This subclass supplies the inflated layout,
 * the pager and indicator found in it, and a BannerAdapter whose items come from
 * BannerItemFactory.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.banner.BaseBannerView;

import java.util.List;

public class BuyVipBannerView extends BaseBannerView<BuyVipBannerItem.BannerData> {
    public BuyVipBannerView(Context context) {
        super(context);
    }

    public BuyVipBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new BannerAdapter(getContext(), new BannerItemFactory(this));
    }

    @Override
    protected LinearLayout createIndicatorLayout() {
        return findViewById(R.id.indicator);
    }

    @Override
    protected ViewPager createViewPager() {
        return findViewById(R.id.pager);
    }

    /**
     * Inflates vip_banner_view into this view; the pager and indicator lookups can only find their
     * views once this has run.
     */
    @Override
    protected void initView() {
        inflate(getContext(), R.layout.vip_banner_view, this);
    }

    @Override
    public void setData(List<BuyVipBannerItem.BannerData> list) {
        super.setData(list);
        ((BannerAdapter) adapter).setItems(list);
    }

}
