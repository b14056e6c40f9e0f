/*
 * A long-text card showing a title, a required marker, and either the field's text or a hint.
 * setTitle finds the hint in SingleEditActivity.itemsByType by matching titles, so setTitle has to
 * run before setEditText can show a hint for empty content.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class LargeEditCell extends FrameLayout {
    private TextView titleView;
    private TextView editTopicView;
    private TextView requiredView;
    private String hintText;


    public LargeEditCell(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.large_edit_cell, this);
        titleView = findViewById(R.id.title);
        editTopicView = findViewById(R.id.edit_topic);
        requiredView = findViewById(R.id.required);
    }


    /**
     * 设置编辑预设
     * @param content text
     */
    public void setEditText(String content) {
        // Null or empty content shows hintText, which stays null until setTitle has found a
        // matching item.
        if (TextUtils.isEmpty(content))
            editTopicView.setText(hintText);
        else
            editTopicView.setText(content);
    }

    public LargeEditCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 设置填写topic
     * @param topic title
     */
    public void setTitle(String topic, boolean required) {
        // Sets the title, picks up the hint from the edit item of the same title, shows the
        // required marker or hides it, and shows the hint as the starting text.
        titleView.setText(topic);
        // The hint is the one the single edit page gives the field of the same title.
        for (SingleEditActivity.EditItem item : SingleEditActivity.itemsByType.values()) {
            // If several items share this title, the last one seen wins.
            if (item.title.equals(topic))
                hintText = item.hint;
        }
        // INVISIBLE keeps the marker's space in the layout, so optional cards line up with
        // required ones.
        if (required)
            requiredView.setVisibility(VISIBLE);
        else
            requiredView.setVisibility(INVISIBLE);
        editTopicView.setText(hintText);
    }
}
