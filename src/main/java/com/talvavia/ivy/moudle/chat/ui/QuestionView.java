/*
 * A single selectable question row that inflates its own layout, shows one question, and sends
 * clicks on both the row and its button to one QuestionClickHandler built with this view. bind
 * stores the text, position and listener in package-private fields, where that handler can reach
 * them. setSelected swaps the button between a light background with theme-colored text and a
 * colored background with white text.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

public class QuestionView extends FrameLayout {
    private TextView questionTextView;
    private Button actionButton;
    private View rootView;
    int index;
    QuestionSelectListener listener;
    String question;

    public QuestionView(Context context) {
        super(context);

        inflate(context, R.layout.chat_question_item_question, this);


        questionTextView = findViewById(R.id.question);
        actionButton = findViewById(R.id.question_btn);
        rootView = findViewById(R.id.root);

        rootView.setOnClickListener(clickListener);
        actionButton.setOnClickListener(clickListener);

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if(selected){
            actionButton.setBackgroundResource(R.drawable.shape_corner12_f5f5f5);
            actionButton.setTextColor(getResources().getColor(R.color.theme));
        }else{
            actionButton.setBackgroundResource(R.drawable.shape_corner_6bc2d4_12);
            actionButton.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so this is
     * already set when the constructor attaches it to the row and the button.
     */
    private ClickHandler clickListener = new QuestionClickHandler(this);

    public void bind(String content, int index, QuestionSelectListener listener) {
        this.index = index;
        this.question = content;
        this.listener = listener;
        questionTextView.setText(content);
        // Binding always starts the row unselected, so any earlier highlight is dropped.
        setSelected(false);

    }

}
