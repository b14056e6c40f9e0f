package com.talvavia.ivy.moudle.home.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.core.base.message.unread.MessageManager;
import lib.app.core.util.prefs.Prefs;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener {
    private List<NavigationTab> items;
    private OnTabChangeListener tabChangeListener;
    /**
     * -1 means no tab is selected yet, so the first selectTab with any valid index notifies the
     * listener.
     */
    int selectedIndex = -1;

    public BottomNavigationBar(Context context) {
        super(context);
        this.initViews();
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void updateSelection() {
        // Child position must match the index in items, because the loop compares i directly with
        // selectedIndex.
        for (int i = 0; i < this.getChildCount(); ++i) {
            if (this.getChildAt(i) instanceof BottomNavigationItem) {
                BottomNavigationItem item = (BottomNavigationItem) this.getChildAt(i);
                if (i == this.selectedIndex) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }

    }

    /**
     * This holds the message count at the last visit to the message tab. The red dot shows while
     * the current count is higher. The default is 0.
     */
    public long getHomeMessageReadOffset() {
        return Prefs.getInstance().getLong("HOME_MESSAGE_READ_OFFSET", 0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent call stays first so every click is recorded.
        VdsAgent.onClick(this, v);
        if (v instanceof BottomNavigationItem) {
            BottomNavigationItem item = (BottomNavigationItem) v;
            this.selectTab(this.items.indexOf(item.getData()));
        }

    }

    public void setHomeMessageReadOffset(long count) {
        Prefs.getInstance().putLong("HOME_MESSAGE_READ_OFFSET", count);
    }

    public void setSeletedIndex(int index) {
        this.selectTab(index);
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    private void initViews() {
        inflate(this.getContext(), R.layout.bottom_navigation_bar, this);
        this.items = new ArrayList<>();
        this.items.add(new NavigationTab("寻觅", R.drawable.discover_clicked, R.drawable.discover));
        this.items.add(new NavigationTab("消息", R.drawable.message_clicked, R.drawable.message));
        this.items.add(new NavigationTab("我的", R.drawable.mine_clicked, R.drawable.mine));
        this.setBackgroundColor(this.getResources().getColor(R.color.text_333333));
        // -2 is WRAP_CONTENT. With weight 1, each tab gets an equal share of the leftover width.
        // All three tabs share this one params object.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0F;


        for (int i = 0; i < this.items.size(); ++i) {
            BottomNavigationItem item = new BottomNavigationItem(this.getContext());
            item.bind(this.items.get(i));
            item.setSelected(false);
            item.setOnClickListener(this);
            this.addView(item, params);
        }
        MessageManager.getInstance().addListener(new MessageCountListener(this));
        this.setMessageDotVisible(this.getHomeMessageReadOffset() < MessageManager.getInstance().getMessageCount());
    }

    public void setMessageDotVisible(boolean visible) {
        // Child 1 is the "消息" tab.
        if (this.getChildAt(1) instanceof BottomNavigationItem) {
            ((BottomNavigationItem) this.getChildAt(1)).setRedDotVisible(visible);
        }

    }

    private void selectTab(int index) {
        // Opening the message tab marks all current messages as read, even if it is already
        // selected. The listener is called only when the index changes.
        if (index == 1) {
            this.setHomeMessageReadOffset(MessageManager.getInstance().getMessageCount());
            this.setMessageDotVisible(false);
        }

        if (index != this.selectedIndex) {
            this.selectedIndex = index;
            this.updateSelection();
            if (this.tabChangeListener != null) {
                this.tabChangeListener.onTabSelected(this.selectedIndex);
            }
        }

    }

    public interface OnTabChangeListener {
        void onTabSelected(int index);
    }
}
