/*
 * Settings-style row inflated from the cell_view layout, with a title, an optional subtitle and an
 * optional image in the label view. Its right-hand arrow is replaced by a switch in setCheckStatus
 * or by text in setRightIconText. The attribute constructor stores the title, subtitle and icon in
 * fields before initViews, which then applies them; the one-argument constructor leaves them null.
 */
package com.talvavia.ivy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.core.app.StyleableAttrs;
import common.core.app.log.ErrorLogger;

import com.talvavia.ivy.R;

public class CellView extends RelativeLayout {
    // 标题
    private String title;

    // 副标题
    private String subTitle;

    private Drawable icon;
    private TextView titleView, subTitleView;
    private TextView rightIconView;
    private SwitchButton switchButton;
    private ImageView labelView;

    public CellView(Context context) {
        super(context);
        initViews();
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index: 0 is the title, 1 the icon drawable, 2 the subtitle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CellView, 0, 0);
        title = typedArray.getString(0);
        subTitle = typedArray.getString(2);
        icon = typedArray.getDrawable(1);

        // If loading the touch background fails, the error is reported and the row keeps its
        // default background.
        try {
            // 背景
            setBackground(getResources().getDrawable(R.drawable.touch_bg));
        } catch (Exception e) {
            ErrorLogger.report(e);
        }

        typedArray.recycle();
        initViews();
    }

    /**
     * 判断右边的开关状态
     */
    public boolean getCheckStatus() {
        // Reads the switch even while it is hidden, so before any setCheckStatus call this is the
        // state the switch has from the layout.
        return switchButton.isChecked();
    }

    /**
     * 设置右边的状态（箭头换成开关）
     */
    public void setCheckStatus(boolean checked) {
        findViewById(R.id.arrow).setVisibility(GONE);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setChecked(checked);
    }

    /**
     * Uses the same image view as the attribute icon, so this replaces that icon.
     */
    public void setLabel(int resId) {
        labelView.setVisibility(View.VISIBLE);
        labelView.setImageResource(resId);
    }

    /**
     * 设置图标文本
     */
    public void setRightIconText(String text) {
        findViewById(R.id.arrow).setVisibility(GONE);
        rightIconView.setText(text);
        rightIconView.setVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    private void initViews() {
        RelativeLayout.inflate(getContext(), R.layout.cell_view, this);
        titleView = findViewById(R.id.center_title);
        subTitleView = findViewById(R.id.sub_title);
        labelView = findViewById(R.id.label);
        labelView.setVisibility(View.GONE);
        rightIconView = findViewById(R.id.rightIconText);

        switchButton = findViewById(R.id.switch_button);

        titleView.setText(title);

        // 默认不显示开关
        switchButton.setVisibility(GONE);

        // 图标
        if (icon != null) {
            labelView.setImageDrawable(icon);
            labelView.setVisibility(VISIBLE);
        }

        // 副标题
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(subTitle);
        } else {
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when there is no
            // subtitle text.
            subTitleView.setVisibility(INVISIBLE);
        }
    }
}
