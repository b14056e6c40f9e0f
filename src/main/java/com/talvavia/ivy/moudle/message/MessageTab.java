/*
 * Draws two tabs, messages at index 0 and two-way likes at index 1, and reports which one is
 * selected. setSelectedIndex restyles both labels and indicators and then notifies the listener.
 * Clicks on either tab go to one shared TabClickListener. Colours and text sizes are read once in
 * initViews, before any selection is applied.
 */
package com.talvavia.ivy.moudle.message;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class MessageTab extends FrameLayout {
    
    private TextView messageText;
    private View messageIndicator;
    View twoWayLikeTab;
    private TextView twoWayLikeText;
    private View twoWayLikeIndicator;

    View messageTabView;

    private int selectedColor;
    private int unselectedColor;

    private int selectedTextSize;
    private int unselectedTextSize;

    private OnTabChangeListener onTabChangeListener;
    /**
     * -1 means nothing is selected yet, so the first setSelectedIndex call with 0 or 1 always
     * takes effect.
     */
    private int selectedIndex = -1;

    public MessageTab(Context context) {
        super(context);
        inflate(context, R.layout.message_tab, this);
        initViews();
    }

    public void setOnTabChange(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Selecting the current index again changes nothing and does not notify the listener.
        if (selectedIndex == this.selectedIndex) return;

        this.selectedIndex = selectedIndex;
        if (this.selectedIndex == 0){
            messageText.setTextColor(selectedColor);
            // Sizes come from getDimensionPixelSize, so they are applied in raw pixels to avoid
            // scaling them a second time.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,selectedTextSize);
            messageText.getPaint().setFakeBoldText(true);
            twoWayLikeText.setTextColor(unselectedColor);
            twoWayLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,unselectedTextSize);
            twoWayLikeText.getPaint().setFakeBoldText(false);
            messageIndicator.setVisibility(VISIBLE);
            twoWayLikeIndicator.setVisibility(GONE);
        }else if (this.selectedIndex == 1){
            twoWayLikeText.setTextColor(selectedColor);
            twoWayLikeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,selectedTextSize);
            twoWayLikeText.getPaint().setFakeBoldText(true);
            messageText.setTextColor(unselectedColor);
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,unselectedTextSize);
            messageText.getPaint().setFakeBoldText(false);
            messageIndicator.setVisibility(GONE);
            twoWayLikeIndicator.setVisibility(VISIBLE);
        }

        // An index other than 0 or 1 is stored and reported without changing any styles.
        if (onTabChangeListener != null){
            onTabChangeListener.onTabSelected(this.selectedIndex);
        }
    }

    public interface OnTabChangeListener {
         void onTabSelected(int index);
    }

    private void initViews() {
        messageTabView = findViewById(R.id.message_tab);
        messageText = findViewById(R.id.message_text);
        messageIndicator = findViewById(R.id.message_indicator);
        twoWayLikeTab = findViewById(R.id.two_way_like_tab);
        twoWayLikeText = findViewById(R.id.two_way_like_text);
        twoWayLikeIndicator = findViewById(R.id.two_way_like_indicator);

        // clickListener comes from a field initializer, which runs before the constructor body, so
        // it is already set when this line runs.
        messageTabView.setOnClickListener(clickListener);
        twoWayLikeTab.setOnClickListener(clickListener);
        selectedColor = getResources().getColor(R.color.text_333333);
        unselectedColor = getResources().getColor(R.color.text_cecece);
        selectedTextSize = getResources().getDimensionPixelSize(R.dimen.qb_px_24);
        unselectedTextSize = getResources().getDimensionPixelSize(R.dimen.qb_px_18);
    }


    private OnClickListener clickListener = new TabClickListener(this);

    /**
     * Constructor used when the tab is inflated from XML; it builds the same views as the
     * one-argument form.
     */
    public MessageTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.message_tab, this);
        initViews();
    }
}
