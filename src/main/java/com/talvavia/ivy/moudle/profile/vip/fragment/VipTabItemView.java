/*
 * One tab label: initViews inflates vip_tab_item and keeps the title text and the indicator bar.
 * setText sets the title, and setChoose switches between the selected and unselected styles.
 * VipTabView creates one item per title and calls setChoose on every item whenever a tab is
 * chosen.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talvavia.ivy.R;

/**
 * Description:tab选中item样式,支持设置文字和颜色
 */
public class VipTabItemView extends FrameLayout {

    private TextView tabNameView;
    private View indicatorView;

    public VipTabItemView(@NonNull Context context) {
        super(context);

        initViews();
    }


    private void initViews() {
        inflate(getContext(), R.layout.vip_tab_item, this);

        tabNameView = findViewById(R.id.tab_name);
        indicatorView = findViewById(R.id.indicator);
    }

    /**
     * 设置是否选中状态
     * @param isSelected isSelected
     */
    public void setChoose(boolean isSelected) {
        // Selected: the indicator shows and the text is text_333333, drawn fake bold. Unselected:
        // the indicator is GONE and the text is text_cecece at normal weight.
        if (isSelected) {
            indicatorView.setVisibility(VISIBLE);
            tabNameView.setTextColor(getResources().getColor(R.color.text_333333));
            tabNameView.getPaint().setFakeBoldText(true);
        } else {
            indicatorView.setVisibility(GONE);
            tabNameView.setTextColor(getResources().getColor(R.color.text_cecece));
            tabNameView.getPaint().setFakeBoldText(false);
        }
    }


    /**
     * 设置文字
     * @param text text
     */
    public void setText(String text) {
        tabNameView.setText(text);
    }


}
