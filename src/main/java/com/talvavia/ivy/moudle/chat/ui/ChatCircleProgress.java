/*
 * Status badge for a chat message that switches between a spinning progress bar and an error icon.
 * bindStatus reads the message status: 0 hides both, 1 shows progress, and 2 shows the error icon
 * and wires its click to a resend callback. The view inflates its own layout and builds its
 * rotation in the constructor.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ChatMessage;

public class ChatCircleProgress extends FrameLayout {
    private RotateAnimation rotateAnim;
    private ImageView errorIcon;
    private ProgressBar progressBar;

    public ChatCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.chat_circle_progress, this);
        // 2520 degrees over 6000 ms is seven turns around the view's centre, at a linear pace,
        // repeating forever.
        rotateAnim = new RotateAnimation(0f, 2520f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(6000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        errorIcon = findViewById(R.id.chat_error);
        progressBar = findViewById(R.id.chat_progress);
    }

    public void bindStatus(final ChatMessage message, final ResendListener listener) {
        // The rotation is cancelled and reset on every bind, so a recycled view carries no running
        // animation over. A status other than 0, 1 or 2 leaves both views as the previous bind
        // left them.
        rotateAnim.cancel();
        rotateAnim.reset();
        // 0: sent, 1: sending, 2: failed
        switch (message.getStatus()) {
            case 0:
                errorIcon.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                break;
            case 2:
                progressBar.setVisibility(INVISIBLE);
                errorIcon.setVisibility(VISIBLE);
                errorIcon.setClickable(true);
                // The listener is set again on each failed bind, so the click resends the message
                // now bound, not an earlier one.
                errorIcon.setOnClickListener(view -> {
                    VdsAgent.lambdaOnClick(view);
                    listener.onResend(message);
                });
                break;
            case 1:
                progressBar.setVisibility(VISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                errorIcon.setClickable(false);
                break;
        }
    }
}
