/*
 * Stores the province and city picked on the region wheel on the filter view, then refreshes the
 * view's text.
 */
package com.talvavia.ivy.moudle.home;

import com.talvavia.ivy.widget.wheelview.RegionWheelPicker;

class RegionSelectListener implements RegionWheelPicker.OnRegionSelectedListener {
    private final CustomSettingView view;

    RegionSelectListener(CustomSettingView view) {
        this.view = view;
    }

    @Override
    public void onSelected(String province, String city) {
        view.province = province;
        view.city = city;
        view.updateText();
    }
}
