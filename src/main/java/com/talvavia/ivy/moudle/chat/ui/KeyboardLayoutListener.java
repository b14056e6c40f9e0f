/*
 * Reads the visible window frame on every layout and reports only changes of keyboard state to
 * KeyboardListenerView. The current state is kept in the view's keyboardVisible flag, so repeated
 * layouts do not repeat a call.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.graphics.Rect;
import android.view.View;

/**
 * Tells the send bar when the soft keyboard opens or closes, from how much of the window stays
 * visible.
 */
class KeyboardLayoutListener extends GlobalLayoutListener {
    private final KeyboardListenerView view;
    private final View rootView;
    private boolean everShown;

    KeyboardLayoutListener(KeyboardListenerView view, View rootView) {
        this.view = view;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        if (!view.enabled) {
            return;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboard = screenHeight - visible.bottom;
        // More than a quarter of the screen counts as the keyboard. With a 2000 pixel screen and
        // the frame ending at 1200, 800 exceeds 500, while a 100 pixel bar does not.
        boolean shown = keyboard > screenHeight / 4;
        if (shown && !view.keyboardVisible) {
            view.keyboardVisible = true;
            if (keyboard != view.keyboardHeight) {
                view.setKeyboardHeight(keyboard);
            }
            // The first argument is true only on the first show this listener sees.
            view.onKeyboardShow(!everShown, false);
            everShown = true;
        } else if (!shown && view.keyboardVisible) {
            view.keyboardVisible = false;
            view.onKeyboardHide();
        }
    }
}
