/*
 * Click handler for a QuestionView that passes the view's question and index to its listener.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

class QuestionClickHandler extends ClickHandler {
    private final QuestionView view;

    QuestionClickHandler(QuestionView view) {
        this.view = view;
    }

    @Override
    public void onClickFunc(View v) {
        // With no listener set, a tap does nothing.
        if (view.listener != null) {
            view.listener.onQuestionSelected(view.question, view.index);
        }
    }
}
