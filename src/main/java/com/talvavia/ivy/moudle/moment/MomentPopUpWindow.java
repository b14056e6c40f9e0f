/*
 * Shows a bottom popup with one text row per option and a cancel button, dimming the host window
 * while it is open. The static show methods build the view, attach it to a PopupWindow and pass
 * both to bindItems, which stores the listener and window for PopUpClickListener. Each row carries
 * its index as a tag. Dismissing the popup restores full window brightness.
 */
package com.talvavia.ivy.moudle.moment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.common.core.util.task.CountdownTimer;
import base.common.core.util.view.WindowDimmer;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

import java.util.ArrayList;
import java.util.List;

public class MomentPopUpWindow extends FrameLayout {
    private ViewGroup container;
    private ImageView cancelButton;
    /**
     * Shared by every option row and the cancel button; it is created in the constructor, before
     * bindItems runs.
     */
    private ClickHandler clickListener;
    PopupWindow popupWindow;
    OnItemSelectListener onItemSelectListener;

    /**
     * Convenience form for a single option, which becomes the only row, with index 0.
     */
    public static void show(Context context, String message, OnItemSelectListener onItemSelectListener) {
        List<String> items = new ArrayList<>();
        items.add(message);
        show(context, items, onItemSelectListener);
    }

    public static void show(Context context, List<String> items, OnItemSelectListener listener) {
        MomentPopUpWindow momentPopUpWindow = new MomentPopUpWindow(context);
        PopupWindow popupWindow = new PopupWindow(momentPopUpWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        momentPopUpWindow.bindItems(items, listener, popupWindow);
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Restore the window brightness once the popup is gone.
        popupWindow.setOnDismissListener(() -> CountdownTimer.schedule(() -> WindowDimmer.setAlpha(context, 1f), 0L));
        // Dims the window to half brightness before showing; the dismiss listener above sets it
        // back to 1.
        WindowDimmer.setAlpha(context, 0.5f);
        popupWindow.showAtLocation(momentPopUpWindow, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(popupWindow, momentPopUpWindow, Gravity.BOTTOM, 0, 0);
    }

    private void bindItems(List<String> items, OnItemSelectListener listener, PopupWindow popupWindow) {
        onItemSelectListener = listener;
        this.popupWindow = popupWindow;
        for (int i = 0; i < items.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setTextColor(getResources().getColor(R.color.text_333333));
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            item.getPaint().setFakeBoldText(true);
            item.setGravity(Gravity.CENTER);
            // The tag carries the item index for the click listener.
            item.setTag(i);
            item.setOnClickListener(clickListener);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_50));
            container.addView(item, layoutParams);
            // Dividers go only between rows: n items get n-1 dividers, and an empty list adds
            // nothing.
            if (i != items.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(getResources().getColor(R.color.eeeeee));
                container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.qb_px_1)));
            }
        }
    }


    public MomentPopUpWindow(Context context) {
        super(context);
        // Created before inflation so that the cancel button here and the rows added later can use
        // it.
        clickListener = new PopUpClickListener(this);
        inflate(context, R.layout.moment_pop_window, this);
        container = findViewById(R.id.container);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(clickListener);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int itemType);

        void onCancel();
    }
}
