package com.talvavia.ivy.moudle.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class UserProfileItemView extends FrameLayout {
    private TextView nameText;
    private TextView labelText;
    private ImageView icon;
    /**
     * Copied from item.type in bind. It is read only when a label is set.
     */
    private int labelStyle;

    public UserProfileItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.user_profile_item, this);
        nameText = findViewById(R.id.name);
        labelText = findViewById(R.id.label);
        icon = findViewById(R.id.icon);
        // The label stays hidden until setLabel gets non-empty text.
        labelText.setVisibility(GONE);
    }

    public void setLabel(String text) {
        // Null or empty text hides the label. The background is chosen here, so bind must run
        // before setLabel for the style to apply.
        if (!TextUtils.isEmpty(text)) {
            labelText.setText(text);
            // Style 1 uses the ecbc6b drawable. Every other value uses the 6bc2d4 one.
            if (labelStyle == 1) {
                labelText.setBackgroundResource(R.drawable.shape_corner9_ecbc6b);
            } else {
                labelText.setBackgroundResource(R.drawable.shape_corner9_6bc2d4);
            }
            labelText.setVisibility(VISIBLE);
        } else {
            labelText.setVisibility(GONE);
        }
    }

    public void bind(ProfileMenuItem item) {
        nameText.setText(item.name);
        icon.setImageResource(item.iconRes);
        labelStyle = item.type;
    }

}
