package com.talvavia.ivy.widget.wheelview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks one item of a list.
 */
public class ListWheelPicker<T> extends WheelPicker {

    public interface OnSelectedListener<T> {
        void onSelected(T value);
    }

    private final OnSelectedListener<T> listener;
    private final List<T> items;
    private final NumberPicker wheel;

    public ListWheelPicker(Context context, OnSelectedListener<T> listener, List<T> items) {
        super(context);
        this.listener = listener;
        this.items = items;
        wheel = new NumberPicker(context);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        wheel.setWrapSelectorWheel(false);
        wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /** The list has one wheel, so only the first position counts. */
    @Override
    public void setSelectedPosition(int position, int secondPosition) {
        if (position >= 0 && position < items.size()) {
            wheel.setValue(position);
        }
    }

    @Override
    protected void onConfirm() {
        if (!items.isEmpty()) {
            listener.onSelected(items.get(wheel.getValue()));
        }
    }
}
