/*
 * One page of the guide carousel: the constructor inflates guide_banner_item_view and keeps its
 * title, subtitle and image views, and bind copies a BannerItem's title, subtitle and drawable
 * resource into them.
 */
package com.talvavia.ivy.moudle.guide;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.adapter.ItemBinders;

class GuideBannerView extends FrameLayout implements ItemBinders.ItemBinder<BannerItem> {
    private TextView titleView;
    private TextView subTitleView;
    private ImageView imageView;

    public GuideBannerView(Context context) {
        super(context);
        inflate(getContext(), R.layout.guide_banner_item_view,this);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        imageView = findViewById(R.id.image);
    }


    /**
     * Relies on the constructor having run, since the three views are looked up only there.
     */
    @Override
    public void bind(BannerItem data) {
        titleView.setText(data.getTitle());
        subTitleView.setText(data.getSubTitle());
        imageView.setImageResource(data.getImageRes());
    }
}
