/*
 * Shows a chat message's suggested questions as a list of rows. bind parses the message payload's
 * "chat_topic" JSON array into strings and creates one QuestionView per topic, with a one-pixel
 * divider between neighbours. It also asks UserManager for the sender's user info with a
 * QuestionGroupLoadCallback tied to this group. Row clicks come back through selectionListener,
 * which highlights only the clicked row and then forwards the text and index to the listener given
 * to bind. clearSelection unhighlights every row.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.app.core.UserManager;
import shared.common.core.util.JsonHelper;
import app.common.base.util.collection.ListUtils;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionViewGroup extends FrameLayout {
    /**
     * Replaced on each bind that parses a new message; it becomes an empty list when parsing
     * fails.
     */
    private List<String> topics = new ArrayList<>();
    TextView titleView;
    private LinearLayout questionsContainer;
    private QuestionSelectListener listener;
    private ChatMessage message;

    public QuestionViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.chat_question_item, this);
        titleView = findViewById(R.id.title);
        questionsContainer = findViewById(R.id.questions_container);
    }

    public void bind(ChatMessage message, QuestionSelectListener listener) {
        // Stored before the equality check, so rebinding an equal message keeps the existing rows
        // but still routes later clicks to the newest listener.
        this.listener = listener;

        // An equal message keeps its rows and their current selection, and no user info is
        // requested again.
        if (message.equals(this.message)) {
            return;
        }

        this.message = message;
        // Rows from the previous message are removed first; without this, rows for each bound
        // message would pile up.
        questionsContainer.removeAllViews();

        UserManager.getInstance().getUserInfo(message.getSend_uid(),new QuestionGroupLoadCallback(this));

        try {
            JSONObject jsonObject = new JSONObject(message.getPayload());
            // If the payload is missing "chat_topic" or fails to parse, the error is printed and
            // the message shows no topics.
            topics = JsonHelper.getInstance().getGson().fromJson(jsonObject.get("chat_topic").toString(), new ChatTopicTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            topics = new ArrayList<>();
        }

        if (!ListUtils.isEmpty(topics)) {
            // With three topics the container gets Q0, divider, Q1, divider, Q2: five children,
            // and no divider after the last row.
            for (int i = 0; i < topics.size(); i++) {
                QuestionView item = new QuestionView(getContext());
                item.bind(topics.get(i), i,selectionListener);
                questionsContainer.addView(item);
                if (i != topics.size() - 1) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(getResources().getColor(R.color.eeeeee));
                    // Full width and one pixel high, inset by the two margin dimensions.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
                    lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_16);
                    questionsContainer.addView(divider, lp);
                }
            }
        }
    }

    /**
     * 选中被点击的问题；问题之间插有分割线，所以第 index 个问题在容器中的位置是 index * 2。
     */
    private QuestionSelectListener selectionListener = (content, index) -> {
        // A negative index changes no row and does not reach the outer listener.
        if (index < 0) {
            return;
        }
        for (int i = 0, size = questionsContainer.getChildCount(); i < size; i++) {
            View childAt = questionsContainer.getChildAt(i);
            if (childAt instanceof QuestionView) {
                QuestionView brother = (QuestionView) childAt;
                // Dividers fail the instanceof check and are skipped, so for index 2 only child 4
                // is selected and every other row is cleared.
                if (index * 2 == i) {
                    brother.setSelected(true);
                } else {
                    brother.setSelected(false);
                }
            }
        }
        // The outer listener may be null, in which case the click only changes the highlight.
        if (listener != null) {
            listener.onQuestionSelected(content, index);
        }
    };

    public void clearSelection(){
        for (int i = 0, size = questionsContainer.getChildCount(); i < size; i++) {
            View childAt = questionsContainer.getChildAt(i);
            if (childAt instanceof QuestionView) {
                QuestionView brother = (QuestionView) childAt;
                brother.setSelected(false);
            }
        }
    }
}
