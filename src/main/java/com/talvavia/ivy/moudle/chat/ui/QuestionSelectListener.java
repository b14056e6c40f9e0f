/*
 * Implemented by whatever reacts to a question being picked.
 */
package com.talvavia.ivy.moudle.chat.ui;

/**
 * A chat question picked from a question card: its text and place.
 */
public interface QuestionSelectListener {
    void onQuestionSelected(String question, int index);
}
