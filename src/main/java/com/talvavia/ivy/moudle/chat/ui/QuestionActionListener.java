package com.talvavia.ivy.moudle.chat.ui;

/**
 * What the chat screen does with a picked question: the next message answers it.
 */
public interface QuestionActionListener extends QuestionSelectListener {
}
