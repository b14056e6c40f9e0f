/*
 * Chat input bar built on KeyboardListenerView. It inflates an edit field with emoji, more,
 * keyboard and send controls, an emoji panel, a more panel with photo and video entries, and a
 * keyboard cover view. The emoji panel and the cover share one extra height, first read from Prefs
 * under "KEY_BOARD_HEIGHT" with a dimension resource as fallback, and rewritten and saved each
 * time a keyboard height is reported. Clicks go to one SendClickListener and text changes to a
 * SendTextWatcher, both built with this view. Keyboard callbacks close the panels, toggle the
 * cover and notify the Listener.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.common.core.util.KeyboardUtils;
import app.lib.common.base.util.LogUtil;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.chat.ui.emoji.EmojiView;

import java.util.List;

public class SendViewModel extends KeyboardListenerView {

    /**
     * Kept for inflating the layout and for the KeyboardUtils show and hide calls.
     */
    Context context;

    ImageView keyboardIcon;
    ImageView moreIcon;
    public EditText editText;
    ImageView emojiIcon;
    View sendButton;

    private View keyboardCover;
    LinearLayout photoLayout;
    View moreLayout;
    LinearLayout videoLayout;
    /**
     * 表情布局
     */
    private RelativeLayout emojiLayout;
    /**
     * Pixel height shared by the emoji layout and the keyboard cover, and passed on to the emoji
     * view.
     */
    private int extraHeight;

    /**
     * 表情view
     */
    private EmojiView emojiView;
    Listener listener;
    /**
     * hideKeyboard only hides the soft input while this is true.
     */
    private boolean autoShowKeyboard = true;
    /**
     * One-shot flag: dismissKeyboard clears it so the next onKeyboardHide keeps the cover, and
     * onKeyboardHide sets it back to true afterwards.
     */
    private boolean hideOnKeyboardHide = true;


    public SendViewModel(Context c) {
        super(c);
        context = c;
        initViews();
    }

    public SendViewModel(Context c, AttributeSet as) {
        super(c, as);
        context = c;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.send_view_model, this);

        keyboardIcon = findViewById(R.id.send_keyboard_icon);
        moreIcon = findViewById(R.id.send_more_icon);
        editText = findViewById(R.id.send_edit_tx);
        emojiIcon = findViewById(R.id.emoji_icon);
        sendButton = findViewById(R.id.send_tx_bt);
        keyboardCover = findViewById(R.id.send_keyboard_cover_view);

        photoLayout = findViewById(R.id.send_normal_photo_lay);
        moreLayout = findViewById(R.id.send_more_lay);
        videoLayout = findViewById(R.id.send_normal_video_lay);


        // Must run before resetPanels, because hideEmojiPanel uses emojiLayout, and after editText
        // is found, because the emoji view is bound to it.
        initEmoji();

        emojiIcon.setOnClickListener(clickListener);
        editText.setOnClickListener(clickListener);
        keyboardIcon.setOnClickListener(clickListener);
        moreIcon.setOnClickListener(clickListener);

        photoLayout.setOnClickListener(clickListener);
        videoLayout.setOnClickListener(clickListener);

        sendButton.setOnClickListener(clickListener);

        setSendButtonVisible(false);
        editText.addTextChangedListener(new SendTextWatcher(this));

        // Runs while listener is still null, so no emoji toggle callback is sent during
        // construction.
        resetPanels();

        keyboardIcon.setVisibility(GONE);
        moreIcon.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        emojiLayout.setVisibility(GONE);
    }

    private void initEmoji() {

        emojiLayout = findViewById(R.id.send_emoji_lay);
        emojiView = findViewById(R.id.send_emoji_view);
        // getDimension returns a float in pixels, and the cast drops its fraction.
        extraHeight =  Prefs.getInstance().getInt("KEY_BOARD_HEIGHT", (int) getResources().getDimension(R.dimen.keyboard_height));
        emojiView.setPanelHeight(extraHeight);
        emojiView.setInputEdit(editText);

        updateHeights();
    }


    final void showEditText() {
        editText.setVisibility(VISIBLE);
        keyboardIcon.setVisibility(GONE);

    }

    private void updateHeights() {
        // Both views must already have layout params from the inflated layout, or this line would
        // fail on null.
        ViewGroup.LayoutParams params = emojiLayout.getLayoutParams();
        params.height = extraHeight;
        emojiLayout.setLayoutParams(params);

        ViewGroup.LayoutParams coverParams = keyboardCover.getLayoutParams();
        coverParams.height = extraHeight;
        keyboardCover.setLayoutParams(coverParams);
    }

    /**
     * 打开表情面板
     */
    final void showEmojiPanel() {
        // The icon switches to its fold image, and the listener hears about the toggle before the
        // panel becomes visible.
        emojiIcon.setImageResource(R.drawable.emoji_fold);
        if(listener!=null){
            listener.onEmojiToggled(true);
        }
        emojiLayout.setVisibility(VISIBLE);
        hideMorePanel();
        showEditText();
    }

    /**
     * 设置SendView的额外高度
     */
    private void setSendViewExtraHeight(int extraHeight) {
        // Saving to Prefs lets the next SendViewModel start with the last reported height instead
        // of the dimension fallback.
        this.extraHeight = extraHeight;
        updateHeights();
        emojiView.updatePanelHeight(this.extraHeight);
        Prefs.getInstance().put("KEY_BOARD_HEIGHT", this.extraHeight);
    }

    public void showMorePanel() {
        // The cover is hidden before the more panel is shown, so the two are not visible together.
        hideCover();
        moreLayout.setVisibility(VISIBLE);
    }

    public void focusEditText() {
        editText.setFocusable(true);
        editText.requestFocus();
        KeyboardUtils.showSoftInput(editText, context);
    }

    public void setHint(String content) {
        editText.setHint(content);
    }

    private OnClickListener clickListener = new SendClickListener(this);


    void setSendButtonVisible(boolean visible) {
        // Send and more are mutually exclusive: showing the send button hides the more icon, and
        // the reverse.
        sendButton.setVisibility(visible ? VISIBLE : GONE);
        moreIcon.setVisibility(visible ? GONE : VISIBLE);
    }


    public interface Listener {
        void onKeyboardShown();


        void onTextSubmitted(String text);

        void onItemsSelected(List<String> urls);

        void onEmojiToggled(boolean shown);
    }

    @Override
    public void onKeyboardShow(boolean isShown, boolean byShowBar) {
        // getKeyBoardHeight throws while the stored height is 0, so this callback is only valid
        // after a nonzero height has been set.
        Log.i("chat_debug", "----->keyBoardShow firstTimeShow = " + isShown + " keyboardHeight=" + getKeyBoardHeight());

        // Only when isShown is true is the current keyboard height applied to the panels and
        // saved; otherwise the panels are only closed.
        if (isShown) {
            setSendViewExtraHeight(getKeyBoardHeight());
        }
        hideMorePanel();
        hideEmojiPanel();

        // The cover appears only when byShowBar is true.
        if (byShowBar) {
            showCover();
        }
        if (listener != null) {
            listener.onKeyboardShown();
        }
    }

    public void resetPanels() {
        hideEmojiPanel();
        hideMorePanel();
        hideKeyboard();
        hideCover();
    }

    public void hideCover() {
        keyboardCover.setVisibility(View.GONE);
    }

    @Override
    public void onKeyboardHide() {
        LogUtil.log("chat_debug", "keyBoardHide: ");
        // After dismissKeyboard the cover stays visible for this one hide; the flag is then
        // restored.
        if (hideOnKeyboardHide) {
            hideCover();
        }
        hideOnKeyboardHide = true;
    }

    public void showCover() {
        keyboardCover.setVisibility(View.VISIBLE);
    }

    public void hideEmojiPanel() {
        emojiIcon.setImageResource(R.drawable.emoji);
        emojiLayout.setVisibility(GONE);
        if (listener != null) {
            listener.onEmojiToggled(false);
        }
    }

    public void hideMorePanel() {
        moreLayout.setVisibility(GONE);
    }

    public void hideKeyboard() {
        if (autoShowKeyboard) {
            // Uses this view's window token, so it only has an effect while the view is attached.
            KeyboardUtils.hideSoftInput(context, getWindowToken());
        }
    }

    /**
     * 隐藏键盘，并让这一次键盘隐藏的回调不隐藏覆盖层。
     */
    public void dismissKeyboard() {
        hideOnKeyboardHide = false;
        hideKeyboard();
    }

    public boolean isEmojiShown() {
        // View.isShown also requires every ancestor to be visible and the view to be attached, so
        // a hidden parent reports false.
        return emojiLayout.isShown();
    }

    public boolean isMoreShown() {
        return moreLayout.isShown();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setKeyboardHeight(int keyboardHeight) {
        super.setKeyboardHeight(keyboardHeight);
        LogUtil.log("chat_debug", "keyBoardHeightChange: " + keyboardHeight);

        // Each reported height is stored in the superclass and also resizes the emoji panel and
        // cover and is saved to Prefs.
        setSendViewExtraHeight(keyboardHeight);
    }
}
