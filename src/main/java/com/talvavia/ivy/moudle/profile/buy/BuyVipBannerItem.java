/*
 * One banner page: an ItemBinder that inflates a layout with an icon, a title and a subtitle, and
 * in bind copies a BannerData's drawable id and two texts into them.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.adapter.ItemBinders;

public class BuyVipBannerItem extends FrameLayout implements ItemBinders.ItemBinder<BuyVipBannerItem.BannerData> {


    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;

    public BuyVipBannerItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.buy_vip_banner_item, this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.banner_title);
        subtitleView = findViewById(R.id.banner_subtitle);
    }

    @Override
    public void bind(BannerData data) {
        // bind can run many times on the same item, overwriting all three views each time.
        iconView.setImageResource(data.iconRes);
        titleView.setText(data.title);
        subtitleView.setText(data.subtitle);
    }

    /**
     * Holder for one page's content. The constructor takes title, subtitle, then the drawable
     * resource id; the membership pages, for example, pass R.drawable.vip_1 through vip_6.
     */
    static class BannerData {
        int iconRes;
        String title;
        String subtitle;

        public BannerData(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
        }
    }
}
