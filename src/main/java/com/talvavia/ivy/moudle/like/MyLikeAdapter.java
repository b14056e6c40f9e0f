/*
 * Binds UserInfo records to grid cells from my_like_item: name, school with an education label,
 * VIP icon, a divider-separated row of details, at most one badge, column-based alignment and the
 * avatar. Clicks on a cell go to MyLikeItemClickListener, which receives the adapter, the holder
 * and the item. Both like fragments build an instance of this adapter.
 */
package com.talvavia.ivy.moudle.like;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import base.common.core.util.image.AvatarLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.model.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MyLikeAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {


    public MyLikeAdapter() {
        super(R.layout.my_like_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.name, item.getNickname())
                .setText(R.id.school,
                        item.getSchool() + " " + Constant.EDUCATION_LEVEL.get(item.getEducation())
                )
                .setVisible(R.id.vip_icon, item.isIs_vip())
                .setOnClickListener(R.id.root, new MyLikeItemClickListener(this, helper, item));
        // Holders are recycled, so detail views from a previous binding are removed before new
        // ones are added.
        ViewGroup detailContainer = helper.getView(R.id.detail_container);

        detailContainer.removeAllViews();

        // Only nonzero age and stature and a non-empty profession become details. Example: age 25,
        // stature 170 and no profession give "25岁", a divider, then "170cm". A divider view is
        // built on every pass but added only before the second and later details.
        List<String> tips = new ArrayList<>();

        if (item.getAge() != 0) {
            tips.add(item.getAge() + "岁");
        }

        if (item.getStature() != 0) {
            tips.add(item.getStature() + "cm");
        }

        if (!TextUtils.isEmpty(item.getProfession())) {
            tips.add(item.getProfession());
        }

        for (int i = 0; i < tips.size(); i++) {
            View split = new View(detailContainer.getContext());
            split.setBackgroundColor(detailContainer.getContext().getResources().getColor(R.color.d8d8d8));
            LinearLayout.LayoutParams splitParams = new LinearLayout.LayoutParams(detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_1), ViewGroup.LayoutParams.MATCH_PARENT);
            splitParams.leftMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            splitParams.rightMargin = detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_6);
            if (i != 0) {
                detailContainer.addView(split, splitParams);
            }
            TextView tv = new TextView(detailContainer.getContext());
            tv.setText(tips.get(i));
            tv.setTextColor(detailContainer.getContext().getResources().getColor(R.color.text_999999));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailContainer.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10));
            detailContainer.addView(tv);
        }


        // In this adapter library, setGone's boolean is the visibility flag: false hides and true
        // shows. Both badges are hidden first, then at most one is shown, and super-like takes
        // precedence over two-way like.
        helper.setGone(R.id.super_like, false);
        helper.setGone(R.id.two_way_liked, false);
        if (item.isSuper_like_me()) {
            helper.setGone(R.id.super_like, true);
        } else if (item.isTwo_way_like()) {
            helper.setGone(R.id.two_way_liked, true);
        }


        // Column is derived from the item's index in the data: even indices sit left with a left
        // outer margin, odd indices sit right with a right one. Example: indices 0, 1, 2 go left,
        // right, left. The cast of the root's params to GridLayoutManager.LayoutParams means this
        // code expects a GridLayoutManager.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) helper.getView(R.id.container_gravity).getLayoutParams();
        ViewGroup.MarginLayoutParams mParams = (GridLayoutManager.LayoutParams) helper.getView(R.id.root).getLayoutParams();

        final int index = getData().indexOf(item);
        if (index % 2 == 0) {
            mParams.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            mParams.rightMargin = 0;
            params.gravity = Gravity.LEFT;
        } else {
            params.gravity = Gravity.RIGHT;
            mParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.qb_px_15);
            mParams.leftMargin = 0;
        }


        // A placeholder image stands in while the avatar loads.
        AvatarLoader.load(item.getAvatar_url(), helper.getView(R.id.image), R.drawable.img_holder);


    }
}
