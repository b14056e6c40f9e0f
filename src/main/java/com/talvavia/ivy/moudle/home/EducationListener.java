/*
 * Turns an education label picked on the wheel into its integer key by searching
 * Constant.CRITERIA_EDUCATION for the entry with that value. It then stores the key on the filter
 * view and refreshes the view's text.
 */
package com.talvavia.ivy.moudle.home;

import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.widget.wheelview.ListWheelPicker;

import java.util.List;
import java.util.Map;

/**
 * The education picked in the filter panel, kept as its code.
 */
class EducationListener implements ListWheelPicker.OnSelectedListener<String> {
    private final CustomSettingView view;
    private final List<String> values;

    EducationListener(CustomSettingView view, List<String> values) {
        this.view = view;
        this.values = values;
    }

    @Override
    public void onSelected(String value) {
        // The map is searched by value: if two entries shared a label, the last one reached wins,
        // and a label that matches no entry leaves education unchanged.
        for (Map.Entry<Integer, String> entry : Constant.CRITERIA_EDUCATION.entrySet()) {
            if (entry.getValue().equals(value)) {
                view.education = entry.getKey();
            }
        }
        view.updateText();
    }
}
