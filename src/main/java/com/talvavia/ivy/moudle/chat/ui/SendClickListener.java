/*
 * One click listener shared by the send bar's views, branching on the view id. The panel branches
 * keep the keyboard, the emoji panel and the more panel from showing together. The photo branch
 * opens the picker and hands the chosen paths to the listener. The send branch submits the trimmed
 * text.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.app.Activity;
import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.libphoto.PhotoPicker;

import lib.core.app.util.PayUtils;

/**
 * The send bar: emoji and more panels, photos, and sending the typed text.
 */
class SendClickListener implements View.OnClickListener {
    /**
     * The most photos one pick can return.
     */
    static final int MAX_PHOTOS = 9;

    private final SendViewModel view;

    SendClickListener(SendViewModel view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.emoji_icon) {
            if (view.isEmojiShown()) {
                view.hideEmojiPanel();
            } else {
                // The keyboard is dismissed first, so it and the emoji panel do not show together.
                view.dismissKeyboard();
                view.showEmojiPanel();
            }
        } else if (id == R.id.send_edit_tx || id == R.id.send_keyboard_icon) {
            view.hideEmojiPanel();
            view.hideMorePanel();
            view.showEditText();
            view.focusEditText();
        } else if (id == R.id.send_more_icon) {
            if (view.isMoreShown()) {
                view.hideMorePanel();
            } else {
                view.dismissKeyboard();
                view.hideEmojiPanel();
                view.showMorePanel();
            }
        } else if (id == R.id.send_normal_photo_lay) {
            Activity activity = PayUtils.getActivity(view.getContext());
            if (activity != null && view.listener != null) {
                PhotoPicker.pick(activity, MAX_PHOTOS, 0f, paths -> view.listener.onItemsSelected(paths));
            }
            // The more panel closes whether or not the picker opened.
            view.hideMorePanel();
        } else if (id == R.id.send_normal_video_lay) {
            Toast2.show("暂不支持发送视频");
        } else if (id == R.id.send_tx_bt) {
            String text = view.editText.getText().toString().trim();
            // Whitespace-only text, or no listener, sends nothing and leaves the field as it is.
            if (text.isEmpty() || view.listener == null) {
                return;
            }
            // The field is cleared before the listener runs.
            view.editText.setText("");
            view.listener.onTextSubmitted(text);
        }
    }
}
