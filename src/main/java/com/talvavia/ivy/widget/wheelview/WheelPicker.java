/*
 * Builds a bottom-anchored, full-width dialog that holds a row of NumberPicker wheels, a title and
 * two buttons. Subclasses add wheels with addWheel, refill them with fill when the choices change,
 * and report the selection from onConfirm. Both buttons close the dialog, but only the confirm
 * button then calls onConfirm, so a cancel leaves no trace. show and dismiss just forward to the
 * one Dialog built up front.
 */
package com.talvavia.ivy.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.talvavia.ivy.R;

import java.util.List;

/**
 * A picker sheet at the bottom of the screen: wheels between "取消" and "确定".
 */
public abstract class WheelPicker {
    protected final Context context;
    protected final LinearLayout wheelContainer;
    private final Dialog dialog;

    protected WheelPicker(Context context) {
        this.context = context;
        // Inflated with no parent, so the window layout set below decides the sheet's size.
        View root = LayoutInflater.from(context).inflate(R.layout.wheel_picker, null);
        wheelContainer = root.findViewById(R.id.wheel_container);
        root.findViewById(R.id.wheel_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.wheel_confirm).setOnClickListener(v -> {
            // The dialog is already dismissing when onConfirm runs.
            dismiss();
            onConfirm();
        });
        dialog = new Dialog(context);
        // Must come before setContentView, because Dialog rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** A wheel of the items' texts, added after the wheels before it. */
    protected NumberPicker addWheel(List<?> items) {
        NumberPicker wheel = new NumberPicker(context);
        fill(wheel, items);
        // Width 0 with weight 1 shares the row equally, so two wheels get half each.
        wheelContainer.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows the items' texts on the wheel, in place of what it showed. */
    protected static void fill(NumberPicker wheel, List<?> items) {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Displayed values are cleared before the range changes, because NumberPicker checks them
        // against the range. Going from three labels to five, setMaxValue(4) with the old
        // three-label array still set would index past its end.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list still gives the range 0..0, and with no labels set the wheel shows the
        // number 0.
        wheel.setMaxValue(Math.max(labels.length - 1, 0));
        if (labels.length > 0) {
            wheel.setDisplayedValues(labels);
        }
        wheel.setWrapSelectorWheel(false);
    }

    /** "确定" was pressed: hand the selection on. */
    protected abstract void onConfirm();

    /** Turns the wheels to the given positions; a wheel that a picker lacks ignores its one. */
    public abstract void setSelectedPosition(int position, int secondPosition);

    /** The title between the two buttons. */
    public void setTitle(CharSequence title) {
        ((TextView) dialog.findViewById(R.id.wheel_title)).setText(title);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
