/*
 * Base screen that replaces the support action bar's content with a custom layout holding a back
 * button, title, arrow and right button. On creation it builds the bar, applies the text_white
 * color to the status bar, and then calls initStatusBar so subclasses can change it. onResume
 * calls onFirstShow once per instance and onPageReady every time. Activity results go to the photo
 * picker, and home-button presses go to onBackPressed.
 */
package com.talvavia.ivy.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import lib.app.core.util.view.ViewAutoTracker;
import support.graphics.color.ColorMath;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.libphoto.PhotoPicker;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null when the theme provides no support action bar; the title setters check it.
     */
    private ActionBar actionBar;

    private ImageView arrowView;
    private TextView titleView;
    private View titleContainer;
    private Button rightButton;
    /**
     * Marks that onFirstShow has already run for this instance.
     */
    private boolean shown;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Works only on API 23 (M) and up. For white, luminance is 1.0, which is at least 0.5, so the
     * light-status-bar flag gives dark icons; setSystemUiVisibility replaces all existing UI flags
     * either way.
     */
    protected void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);

            if (isLightColor(color)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    private boolean isLightColor(int color) {
        return ColorMath.luminance(color) >= 0.5;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Ignores the call when there is no action bar, and since super is never called the
        // framework title stays unset too.
        if (actionBar == null) return;
        titleView.setText(title);
    }


    public Button getRightButton() {
        return rightButton;
    }

    public void hideActionBarShadow() {
        if (actionBar == null) return;
        actionBar.hide();
    }

    /**
     * The bar views are bound in initActionBar during onCreate, so this method and
     * setTitleClickListener need onCreate to have run.
     */
    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitleClickListener(View.OnClickListener clickListener) {
        titleContainer.setOnClickListener(clickListener);
    }

    protected String getTitleText() {
        return "";
    }

    /** Window settings of a screen; none by default. */
    protected void initWindow() {
    }

    /** The status bar of a screen, set up on creation; none by default. */
    protected void initStatusBar() {
    }

    /** Called once, when the screen first shows. */
    protected void onFirstShow() {
    }

    /** Called each time the screen is ready again (resumed). */
    protected void onPageReady() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            onFirstShow();
        }
        onPageReady();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.handleResult(this, requestCode, resultCode, data, PhotoPicker.PICK_REQUEST, PhotoPicker.CAMERA_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        applyStatusBarColor(getResources().getColor(R.color.text_white));
        initStatusBar();
    }

    private void initActionBar() {

        ActionBar.LayoutParams ab = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        //自定义顶部view
        @SuppressLint("InflateParams") View customTitle = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        // The views are bound before the action bar null check, so getRightButton and the arrow
        // still return views when the theme has no action bar.
        titleView = customTitle.findViewById(R.id.title);
        arrowView = customTitle.findViewById(R.id.arrow);
        titleContainer = customTitle.findViewById(R.id.title_container);
        rightButton = customTitle.findViewById(R.id.right_button);
        customTitle.findViewById(R.id.back_press).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onBackPressed();
        });

        actionBar = getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setCustomView(customTitle, ab);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        titleView.setText(getTitleText());
        actionBar.setElevation(0.0F);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ViewAutoTracker.track(rightButton);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The home item acts as back; for this and every other item, the result is passed to
        // VdsAgent before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
