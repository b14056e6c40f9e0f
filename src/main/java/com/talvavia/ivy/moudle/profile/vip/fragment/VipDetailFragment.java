/*
 * Builds the VIP benefits table as a plain FrameLayout. The constructor inflates
 * vip_detail_fragment, and initViews finds the two LinearLayout sections and makes a fixed list of
 * VipInfo rows. fillItems turns each row into a VipDetailItemView. VipFragment caches one instance
 * and shows it under the first tab.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.VipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:vip权益明细，包含推荐、机会
 */
public class VipDetailFragment extends FrameLayout {


    private LinearLayout recommendContainer;
    private LinearLayout chanceContainer;

    public VipDetailFragment(@NonNull Context context) {
        super(context);
        inflate(getContext(), R.layout.vip_detail_fragment, this);
        // initViews must run after inflate, because the two containers exist only once the layout
        // is attached.
        initViews(this);
    }

    private void initViews(View view) {
        recommendContainer = view.findViewById(R.id.more_recommend);
        chanceContainer = view.findViewById(R.id.more_chance);

        //添加数据
        List<VipInfo> recommendVips = new ArrayList<>();
        List<VipInfo> chanceViews = new ArrayList<>();
        recommendVips.add(new VipInfo(R.drawable.vip_detail_0, "首页推荐用户", "每日10位", "每日5位"));
        recommendVips.add(new VipInfo(R.drawable.vip_detail_1, "回看时光机", "回看过去2日推荐", "不支持"));

        chanceViews.add(new VipInfo(R.drawable.vip_detail_r_0, "查看谁喜欢我", "支持", "不支持"));
        chanceViews.add(new VipInfo(R.drawable.vip_detail_r_1, "使用超级喜欢", "每日免费使用一次", "需单独购买"));
        chanceViews.add(new VipInfo(R.drawable.vip_detail_r_2, "自定义标准", "城市、学历、年龄筛选", "城市筛选"));
        chanceViews.add(new VipInfo(R.drawable.vip_detail_r_4, "会员身份标识", "支持(可支持隐藏)", "不支持"));

        // The rows are hard-coded above: two go to the recommend section and four to the chance
        // section.
        fillItems(recommendVips, chanceViews);
    }

    /**
     * Appends rows without clearing the containers, so a second call adds a duplicate set; each
     * list's order is its on-screen order.
     */
    public void fillItems(List<VipInfo> recommends, List<VipInfo> chances) {
        VipDetailItemView itemView ;
        //添加recommend
        for (VipInfo recommend : recommends) {
            itemView = new VipDetailItemView(getContext());
            itemView.bind(recommend);
            recommendContainer.addView(itemView);
        }

        //添加change
        for (VipInfo chance : chances) {
            itemView = new VipDetailItemView(getContext());
            itemView.bind(chance);
            chanceContainer.addView(itemView);
        }
    }

}
