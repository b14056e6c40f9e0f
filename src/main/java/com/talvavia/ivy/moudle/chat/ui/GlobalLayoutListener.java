/*
 * Compares the chat list's height on each layout and calls onKeyboardShown on the fragment
 * whenever the list gets shorter.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.view.ViewTreeObserver;

/**
 * Keeps the newest message in sight when the chat list shrinks (the keyboard or a panel opened).
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FriendChatFragment fragment;
    private int lastHeight;

    GlobalLayoutListener(FriendChatFragment fragment) {
        this.fragment = fragment;
    }

    /** For listeners of other views, which do their own work. */
    protected GlobalLayoutListener() {
        // With no fragment, onGlobalLayout returns at once, which leaves subclasses to override
        // it.
        this.fragment = null;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment == null || fragment.chatList == null) {
            return;
        }
        int height = fragment.chatList.getHeight();
        // lastHeight 0 marks the first layout, which only records the height. For example, 1800
        // followed by 1100 calls onKeyboardShown, while any growth is ignored.
        if (lastHeight != 0 && height < lastHeight) {
            fragment.onKeyboardShown();
        }
        lastHeight = height;
    }
}
