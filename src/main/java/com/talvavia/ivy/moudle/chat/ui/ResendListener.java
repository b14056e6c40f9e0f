/*
 * One callback, given the message whose icon was tapped.
 */
package com.talvavia.ivy.moudle.chat.ui;

import com.talvavia.ivy.model.chat.ChatMessage;

/**
 * A tap on a failed message's error icon.
 */
public interface ResendListener {
    void onResend(ChatMessage message);
}
