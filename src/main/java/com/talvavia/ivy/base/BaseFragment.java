/*
 * Base fragment that forwards activity results to PhotoPicker, pushes its page title to a
 * BaseActivity host on resume, and can slide in and out from the right. Subclasses opt in through
 * hasTitleBar, getPageTitle and needsSlideAnimation.
 */
package com.talvavia.ivy.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.lib.common.base.util.LogUtil;

import com.talvavia.ivy.R;
import com.talvavia.libphoto.PhotoPicker;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.handleResult(getActivity(), requestCode, resultCode, data, PhotoPicker.PICK_REQUEST, PhotoPicker.CAMERA_REQUEST);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host title only when hasTitleBar is true, the title is non-empty and the host
        // is a BaseActivity, so an empty title keeps the current one.
        if (hasTitleBar() && !TextUtils.isEmpty(getPageTitle()) && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitle(getPageTitle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.log("occcc", "onCreateAnimation: transit: " + transit + " enter: " + enter + " next" + nextAnim);
        // With needsSlideAnimation true, entering uses slide_right_in and leaving uses
        // slide_right_out; returning null keeps the default transition.
        if (needsSlideAnimation()) {
            return enter ? AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in) : AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
        }
        return null;
    }

    protected String getPageTitle() {
        return "";
    }

    /** Whether the page's title goes to the host's title bar. */
    protected boolean hasTitleBar() {
        return true;
    }

    /**
     * 是否需要加载slide进出动画
     */
    protected boolean needsSlideAnimation() {
        return false;
    }
}
