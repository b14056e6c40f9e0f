/*
 * One benefit row: initViews inflates vip_detail_item into this view and keeps its icon and three
 * text fields, and bind fills them from a VipInfo. A row can be rebound at any time.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.VipInfo;

/**
 * Description:vip详情的条目数据，图标+名称+会员用户+普通用户
 */
public class VipDetailItemView extends FrameLayout {


    private ImageView iconView;
    private TextView nameView;
    private TextView vipDescView;
    private TextView normalDescView;

    public VipDetailItemView(@NonNull Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout, so the findViewById calls
        // below search inside it.
        inflate(getContext(), R.layout.vip_detail_item, this);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        vipDescView = findViewById(R.id.vip_desc);
        normalDescView = findViewById(R.id.normal_desc);
    }

    public void bind(VipInfo info) {
        // getId is used as a drawable resource id, such as R.drawable.vip_detail_0 from
        // VipDetailFragment.
        iconView.setImageResource(info.getId());
        nameView.setText(info.getName());
        vipDescView.setText(info.getVipDesc());
        normalDescView.setText(info.getNormalDesc());
    }
}
