/*
 * Routes clicks on the like-me screen. The buy and invite buttons work for anyone. Every other
 * button first checks VIP status and opens the buy dialog when it is missing. Each filter opens a
 * wheel picker. The picker's answer is written into the fragment's filter fields, and
 * fragment.refresh follows, so the list always reloads with the new criteria.
 */
package com.talvavia.ivy.moudle.like;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.wheelview.ListWheelPicker;
import com.talvavia.ivy.widget.wheelview.RangeWheelPicker;
import com.talvavia.ivy.widget.wheelview.RegionWheelPicker;
import com.talvavia.ivy.widget.toast.Toast2;

import shared.app.module.common.manager.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The like-me tab: "开通会员" opens the VIP shop, "邀请" the invite page; the filters (VIP only)
 * pick age, city, height or education and load the list again.
 */
class LikeMeClickListener extends ClickHandler {
    private final LikeMeFragment fragment;

    LikeMeClickListener(LikeMeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds an inclusive list of whole numbers. range(18, 50) gives 33 values; a from greater
     * than to gives an empty list.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> values = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            values.add(i);
        }
        return values;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        // These two branches come before the VIP check, so non-members can still buy or invite.
        if (id == R.id.open) {
            // The fragment reloads once the dialog reports back through the refresh callback.
            BuyItemDialog.show(v.getContext(), 0, fragment::refresh);
            return;
        }
        if (id == R.id.invite) {
            Router.open(v.getContext(), "ivylove://invite");
            return;
        }
        // A null user counts as non-VIP, so any filter click then goes to the buy dialog instead.
        if (fragment.userInfo == null || !fragment.userInfo.isIs_vip()) {
            BuyItemDialog.show(v.getContext(), 0, fragment::refresh);
            return;
        }
        if (id == R.id.choose_age) {
            List<Integer> ages = range(18, 50);
            // Both wheels offer the same 18 to 50 list, so min and max are picked independently.
            // Equal values are accepted as a one-year range.
            new RangeWheelPicker<Integer>(v.getContext(), (min, max) -> {
                // A reversed pair such as 30 and 25 shows a toast and leaves the filter and the
                // list unchanged.
                if (min > max) {
                    Toast2.show("年龄最小值不能大于最大值");
                    return;
                }
                fragment.ageMin = min;
                fragment.ageMax = max;
                fragment.refresh();
            }, ages, ages).show();
        } else if (id == R.id.choose_height) {
            List<Integer> heights = range(140, 200);
            new RangeWheelPicker<Integer>(v.getContext(), (min, max) -> {
                if (min > max) {
                    Toast2.show("身高最小值不能大于最大值");
                    return;
                }
                fragment.heightMin = min;
                fragment.heightMax = max;
                fragment.refresh();
            }, heights, heights).show();
        } else if (id == R.id.choose_city) {
            // Only the city is stored; the province the picker returns is not used.
            new RegionWheelPicker(v.getContext(), (province, city) -> {
                fragment.city = city;
                fragment.refresh();
            }, ConfigManager.getInstance().getConfig().getRegion_config()).show();
        } else if (id == R.id.choose_school) {
            // The picker shows the education labels, and the chosen label is mapped back to its
            // key below.
            List<String> values = new ArrayList<>(Constant.CRITERIA_EDUCATION.values());
            new ListWheelPicker<String>(v.getContext(), value -> {
                // This is a reverse lookup by label. With duplicate labels the last matching key
                // wins. With no match the previous filter stays, but the list still reloads.
                for (Map.Entry<Integer, String> entry : Constant.CRITERIA_EDUCATION.entrySet()) {
                    if (entry.getValue().equals(value)) {
                        fragment.educationFilter = entry.getKey();
                    }
                }
                fragment.refresh();
            }, values).show();
        }
    }
}
