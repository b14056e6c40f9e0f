/*
 * Builds one wheel from the list through addWheel. On confirm, it hands the item at the wheel's
 * value to the listener, using the value directly as the list index.
 */
package com.talvavia.ivy.widget.wheelview;

import android.content.Context;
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
        wheel = addWheel(items);
    }

    /** The list has one wheel, so only the first position counts. */
    @Override
    public void setSelectedPosition(int position, int secondPosition) {
        // Out-of-range positions, such as -1 from a failed indexOf, are ignored and the wheel
        // keeps its value.
        if (position >= 0 && position < items.size()) {
            wheel.setValue(position);
        }
    }

    @Override
    protected void onConfirm() {
        // An empty list confirms nothing.
        if (!items.isEmpty()) {
            listener.onSelected(items.get(wheel.getValue()));
        }
    }
}
