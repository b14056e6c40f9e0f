package com.talvavia.ivy.base.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Shows, hides and dresses views. */
public final class ViewVisibilityUtils {
    private ViewVisibilityUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** A background of the colour with corners of the dimension's radius. */
    public static void setRoundBackground(View view, int radiusRes, int colorRes) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(view.getResources().getDimension(radiusRes));
        background.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        view.setBackground(background);
    }
}
