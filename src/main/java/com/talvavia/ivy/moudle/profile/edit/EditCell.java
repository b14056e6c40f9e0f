/*
 * Builds one row of the profile form, with a title and either a single-line editable field or a
 * read-only description. bind sets the row id, the title and an optional length limit. setContent
 * fills both views, picks which one shows and then reapplies the stored editable flag. Passing
 * false to setEditAble forces the description to show and copies the field text into it.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class EditCell extends FrameLayout {

    private TextView titleView;
    private TextView descView;
    EditText editText;
    private ImageView rightIcon;
    TextCallback callback;

    String text = "";
    /**
     * Starts true and persists, because setContent reapplies it on every call.
     */
    private boolean editable = true;

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    /**
     * Passing true changes nothing visible; only false swaps the views.
     */
    public void setEditAble(boolean edit) {
        this.editable = edit;
        if (!this.editable) {
            editText.setVisibility(GONE);
            descView.setVisibility(VISIBLE);
            // When the field is empty, the description keeps its current text.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                descView.setText(editText.getText().toString());
            }
        }
    }

    public void setSelectableAble(boolean select) {
        if (!select) {
            rightIcon.setVisibility(GONE);
            descView.setTextColor(getResources().getColor(R.color.text_cecece));
        } else {
            rightIcon.setVisibility(VISIBLE);

            descView.setTextColor(getResources().getColor(R.color.text_999999));
        }
    }


    public EditCell(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.edit_cell, this);
        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        editText = findViewById(R.id.edit_text);
        rightIcon = findViewById(R.id.right_icon);

        editText.setOnFocusChangeListener(new FocusChangeListener(this));
        // Touching the row makes the cell itself focusable and gives it focus, which takes focus
        // away from the field. Returning false lets the touch continue to normal handling.
        setOnTouchListener((view, motionEvent) -> {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();
            return false;
        });

        setupEditText();
    }

    public void bind(CellModel model) {
        setId(model.id);
        titleView.setText(model.title);

        // A maxLength of 0, the two-argument constructor's default, adds no filter, and a filter
        // from an earlier bind is not removed.
        if (model.maxLength != 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(model.maxLength)});
        }

        setSelectableAble(true);
    }

    public void setupEditText() {
        editText.setSingleLine();
    }



    public void setContent(String desc, String data, String hint) {

        editText.setText(data);
        editText.setHint(hint);

        descView.setText(desc);


        // A non-empty description wins over editing: with desc "Beijing" the field is hidden even
        // while editable is true.
        if (TextUtils.isEmpty(desc)) {
            descView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
        } else {
            descView.setVisibility(VISIBLE);
            editText.setVisibility(GONE);
        }

        setEditAble(editable);
    }

    interface TextCallback {
        void onTextChanged(String changeText);
    }

    /**
     * A maxLength of 0 means no length limit.
     */
    static class CellModel {
        int id;
        String title;

        int maxLength;

        public CellModel(String title, int id) {
            this.title = title;
            this.id = id;
        }

        public CellModel(String title, int id, int len) {
            this.title = title;
            this.id = id;
            this.maxLength = len;
        }
    }
}
