/*
 * Writes the text from the topic edit dialog into the tapped question view and turns its colour to
 * the filled-in shade. Blank input leaves the view untouched.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.profile.chat.ChatTopicEditDialogView;

/**
 * The typed question goes into the slot that was tapped; an empty one leaves the slot as it was.
 */
class EditQuestionCallback implements ChatTopicEditDialogView.CallBack {
    private final ChatQuestionFragment fragment;
    /**
     * This must be a TextView, because onSetMsg casts it without checking.
     */
    private final View slot;

    EditQuestionCallback(ChatQuestionFragment fragment, View slot) {
        this.fragment = fragment;
        this.slot = slot;
    }

    @Override
    public void onSetMsg(String msg) {
        // Whitespace-only text counts as empty. The isAdded check comes before getResources, which
        // needs an attached fragment. A null msg would throw at trim.
        if (TextUtils.isEmpty(msg.trim()) || !fragment.isAdded()) {
            return;
        }
        ((TextView) slot).setText(msg);
        ((TextView) slot).setTextColor(fragment.getResources().getColor(R.color.text_333333));
    }
}
