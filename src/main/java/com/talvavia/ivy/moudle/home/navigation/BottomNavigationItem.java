package com.talvavia.ivy.moudle.home.navigation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class BottomNavigationItem extends FrameLayout {
    private TextView textView;
    private ImageView iconView;
    private View redDot;
    private NavigationTab data;

    public BottomNavigationItem(Context context) {
        super(context);
        this.initViews();
    }

    /**
     * Public so callers can reach it, but the constructor already calls it once.
     */
    public void initViews() {
        inflate(this.getContext(), R.layout.bottom_navigation_bar_item, this);
        this.textView = this.findViewById(R.id.text);
        this.iconView = this.findViewById(R.id.icon);
        this.redDot = this.findViewById(R.id.red_dot);
    }

    public NavigationTab getData() {
        return this.data;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // data is read here, so bind must run before setSelected. BottomNavigationBar keeps that
        // order.
        this.iconView.setImageResource(selected ? this.data.selectedIcon : this.data.normalIcon);
        this.textView.setTextColor(selected ? this.getResources().getColor(R.color.text_white) : this.getResources().getColor(R.color.text_66ffffff));
    }

    public void bind(NavigationTab data) {
        this.data = data;
        this.textView.setText(data.title);
        // bind always shows the normal icon. The selected look comes only from setSelected.
        this.iconView.setImageResource(data.normalIcon);
    }

    public void setRedDotVisible(boolean visible) {
        this.redDot.setVisibility(visible ? VISIBLE : GONE);
    }
}
