/*
 * Abstract layout that holds a keyboard height and a keyboard-visible flag for subclasses, and
 * registers one KeyboardLayoutListener, built with this view, on the view tree's global layout
 * events only while the view is attached to a window. Subclasses implement onKeyboardShow and
 * onKeyboardHide and may override setKeyboardHeight. getKeyBoardHeight refuses to answer until a
 * nonzero height has been stored.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class KeyboardListenerView extends RelativeLayout {
    private GlobalLayoutListener layoutListener;
    /**
     * Zero means no height has been stored yet, which getKeyBoardHeight treats as an error.
     */
    int keyboardHeight ; // 键盘的高度
    boolean enabled = true;
    boolean keyboardVisible ; // 代表当前的软键盘是否可见
    public KeyboardListenerView(Context context) {
        super(context);
        initListener();
    }

    public KeyboardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    private void initListener() {
        // Created once per view so that the same instance added on attach is the one removed on
        // detach.
        layoutListener = new KeyboardLayoutListener(this,this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older devices use
        // the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public abstract void onKeyboardShow(boolean isShown,boolean byShowbtn);

    public abstract void onKeyboardHide();
    public int getKeyBoardHeight() {
        // A height explicitly set to 0 is rejected here as well, so callers must not read the
        // height before a real value arrives.
        if (keyboardHeight == 0) {
            throw new IllegalStateException("getKeyBoardHeight must be called after keyboard show");
        }
        return keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }
}
