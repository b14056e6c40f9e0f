/*
 * Content for a bottom popup menu of photo actions, with rows for preview, choose-photo,
 * take-picture, cancel and show-example. show wraps a new instance in a full-width PopupWindow,
 * binds the listener and window to it, and dims the host window to half alpha, restoring full
 * alpha when the popup is dismissed. A tap on any of the five rows goes through one click handler.
 * The handler passes the first three rows to the listener and then dismisses the popup, so cancel
 * and show-example only close it.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.common.core.util.view.WindowDimmer;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

public class UploadPhotoPopUpWindow extends FrameLayout {

    interface PhotoActionListener {
        void onPreview();

        void onChoosePhoto();

        void onTakePicture();
    }

    private TextView previewView,
            choosePhotoView,
            takePictureView,
            cancelView,
            showExampleView;

    public UploadPhotoPopUpWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews(){
        inflate(getContext(), R.layout.upload_photo_pop_up, this);

        previewView = findViewById(R.id.preview);
        choosePhotoView = findViewById(R.id.choose_photo);
        takePictureView = findViewById(R.id.take_picture);
        cancelView = findViewById(R.id.cancel);
        showExampleView = findViewById(R.id.show_example);

        previewView.setOnClickListener(clickHandler);
        choosePhotoView.setOnClickListener(clickHandler);
        takePictureView.setOnClickListener(clickHandler);
        cancelView.setOnClickListener(clickHandler);
        showExampleView.setOnClickListener(clickHandler);
    }

    /**
     * Until this runs, listener and popupWindow are null, so taps forward nothing and dismiss
     * nothing. Passing false for showPreview hides both the preview row and its divider.
     */
    public void bind(PhotoActionListener listener, boolean showPreview, PopupWindow popupWindow) {
        this.listener = listener;
        this.popupWindow = popupWindow;

        previewView.setVisibility(showPreview ? VISIBLE : GONE);
        findViewById(R.id.preview_divider).setVisibility(showPreview ? VISIBLE : GONE);
    }


    private ClickHandler clickHandler = new ClickHandler() {
        @Override
        public void onClickFunc(View v) {
            // Cancel and show-example have no case here and fall through to the dismiss below.
            switch (v.getId()) {
                case R.id.preview:
                    if (listener != null) listener.onPreview();
                    break;
                case R.id.choose_photo:
                    if (listener != null) listener.onChoosePhoto();
                    break;
                case R.id.take_picture:
                    if (listener != null) listener.onTakePicture();
                    break;
            }

            // Runs after every tap on any of the five rows.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }



    };

    PopupWindow popupWindow;
    PhotoActionListener listener;

    public static void show(Context context, PhotoActionListener listener, boolean showPreview) {
        UploadPhotoPopUpWindow photoPopUpWindow = new UploadPhotoPopUpWindow(context);
        PopupWindow window = new PopupWindow(photoPopUpWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photoPopUpWindow.bind(listener, showPreview, window);

        // Slides in using the AnimBottom style and is shown anchored to the bottom of the screen.
        window.setAnimationStyle(R.style.AnimBottom);
        //点击外部 消失
        window.setBackgroundDrawable(new ColorDrawable());
        //设置可以获取 包括 touch事件
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        //获取焦点
        window.setFocusable(true);

        // Set before dimming, so any later dismissal undoes the 0.5 alpha.
        window.setOnDismissListener(() -> WindowDimmer.setAlpha(context, 1.0f));
        WindowDimmer.setAlpha(context, 0.5f);
        window.showAtLocation(photoPopUpWindow, Gravity.BOTTOM, 0,0);
        // Reports the same show call and position to VdsAgent after the window is actually shown.
        VdsAgent.showAtLocation(window, photoPopUpWindow, Gravity.BOTTOM, 0, 0);
    }
}
