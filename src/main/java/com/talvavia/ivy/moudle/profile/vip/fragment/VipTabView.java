/*
 * Horizontal tab strip. setTabs replaces the children with one VipTabItemView per title, each
 * tagged with its Integer position, and a tap reads that tag and calls setSelected. setSelected
 * records the index, tells the listener, then restyles every item so only the chosen one is
 * highlighted. An index is a position in the list passed to setTabs.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Description:三种增值产品的内容切换标签
 */
public class VipTabView extends LinearLayout {

    /**
     * 选中下标
     */
    int selectedIndex = -1;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Views without an Integer tag are ignored.
            if (tag instanceof Integer) {
                int index = (int)tag;
                setSelected(index);
            }
        }
    };

    final void setItemSelectedInner(int position) {
        VipTabItemView itemView;
        // Every child is cast to VipTabItemView, so children must come only from setTabs; an
        // out-of-range index leaves every item unselected.
        for (int i = 0; i < getChildCount(); i++) {
            itemView = (VipTabItemView) getChildAt(i);
            if (i == position) {
                itemView.setChoose(true);
            } else {
                itemView.setChoose(false);
            }
        }
    }

    //点击监听事件
    TabSelectListener listener;

    /**
     * 选中下标
     */
    public void setSelected(int index) {
        // 被选中的Index
        selectedIndex = index;

        // The listener fires on every call, even for the index already selected, and before the
        // items are restyled.
        if (listener != null) {
            listener.onTabSelected(index);
        }
        setItemSelectedInner(index);
    }

    public VipTabView(Context context) {
        super(context);
        init();
    }

    public VipTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }


     public void setTabs(List<String> names, TabSelectListener listener) {
        //先设置数据
        this.listener = listener;
        removeAllViews();

        VipTabItemView itemView;
        String name;
        for (int i = 0; i < names.size(); i ++) {
            name = names.get(i);
            itemView = new VipTabItemView(getContext());
            itemView.setText(name);
            itemView.setTag(i);
            itemView.setOnClickListener(itemClickListener);
            // This is View.setSelected(boolean), not the int overload above; it does not touch the
            // indicator or text style, which only setChoose changes.
            itemView.setSelected(false);
            addView(itemView);
        }

    }

    interface TabSelectListener {
        /**
         * 选中Tab
         * @param index 下标
         */
        void onTabSelected(int index);
    }
}
