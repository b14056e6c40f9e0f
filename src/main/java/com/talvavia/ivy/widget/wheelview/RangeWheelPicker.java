/*
 * Builds two independent wheels, lower then upper, through addWheel. On confirm, each wheel's
 * value is used as an index into its own list.
 */
package com.talvavia.ivy.widget.wheelview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Picks a range: a lower and an upper item, each from its own list.
 */
public class RangeWheelPicker<T> extends WheelPicker {

    public interface OnRangeSelectedListener<T> {
        void onSelected(T min, T max);
    }

    private final OnRangeSelectedListener<T> listener;
    private final List<T> minItems;
    private final List<T> maxItems;
    private final NumberPicker minWheel;
    private final NumberPicker maxWheel;

    public RangeWheelPicker(Context context, OnRangeSelectedListener<T> listener, List<T> minItems, List<T> maxItems) {
        super(context);
        this.listener = listener;
        this.minItems = minItems;
        this.maxItems = maxItems;
        minWheel = addWheel(minItems);
        maxWheel = addWheel(maxItems);
    }

    @Override
    public void setSelectedPosition(int minPosition, int maxPosition) {
        // Each position is checked on its own: with five upper items, (2, 9) moves only the lower
        // wheel.
        if (minPosition >= 0 && minPosition < minItems.size()) {
            minWheel.setValue(minPosition);
        }
        if (maxPosition >= 0 && maxPosition < maxItems.size()) {
            maxWheel.setValue(maxPosition);
        }
    }

    @Override
    protected void onConfirm() {
        // Both lists must be non-empty, otherwise the listener is not called.
        if (!minItems.isEmpty() && !maxItems.isEmpty()) {
            listener.onSelected(minItems.get(minWheel.getValue()), maxItems.get(maxWheel.getValue()));
        }
    }
}
