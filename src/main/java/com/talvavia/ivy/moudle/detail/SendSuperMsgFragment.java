/*
 * Lets the user write a super message of up to 200 characters to the user passed in the activity's
 * "target_user" extra. onViewCreated binds the views, reads that user, colours the nickname in the
 * title and sets the initial button and counter state; updateSendButton and updateCountText
 * refresh that state from the current text. sendMessage rejects text over the limit with a toast
 * and otherwise posts it through AuthService, handing the result to SendMessageCallback.
 */
package com.talvavia.ivy.moudle.detail;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

public class SendSuperMsgFragment extends BaseFragment {

    private ClickHandler clickListener = new SendSuperMsgClickListener(this);
    private TextView countView;
    private EditText editText;
    private Button sendButton;
    private TextView titleView;
    UserInfo targetUser;

    /**
     * Enabled whenever the text is non-empty, even above 200 characters; sendMessage enforces the
     * length limit separately.
     */
    final void updateSendButton() {
        String msg = editText.getText().toString();
        sendButton.setEnabled(!TextUtils.isEmpty(msg));
    }

    final void updateCountText() {
        String msg = editText.getText().toString();
        int currLen = msg.length();

        // Example: 180 characters shows "180/200" in the normal colour, while 205 shows "205/200"
        // in the warning colour.
        if (currLen <= 200) {
            countView.setTextColor(getResources().getColor(R.color.text_333333));
        } else {
            countView.setTextColor(getResources().getColor(R.color.ff8282));
        }
        countView.setText(String.format("%s/%s", currLen, 200));

    }

    final void sendMessage() {

        // Same 200-character limit as the counter, so nothing over the limit reaches the API call.
        if (editText.getText().toString().length() > 200) {
            Toast2.show("字数超过限制");
            return;
        }
        ApiClient.getInstance().create(AuthService.class).sendSuperMessage(targetUser.getUid(), editText.getText().toString()).enqueue(new SendMessageCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send_super_msg_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.title);
        editText = view.findViewById(R.id.edit_text);
        countView = view.findViewById(R.id.text_count);
        sendButton = view.findViewById(R.id.confirm_btn);

        editText.addTextChangedListener(new MessageTextWatcher(this));
        if (getActivity() != null) {
            // Precondition: the launching intent must carry a UserInfo under "target_user",
            // because the title below reads its nickname.
            targetUser = (UserInfo) getActivity().getIntent().getSerializableExtra("target_user");
        }
        sendButton.setOnClickListener(clickListener);


        SpannableString nicknameText = new SpannableString(String.format("想对 %s 说", targetUser.getNickname()));
        // "想对 " is three characters, so the span starts at index 3 and covers exactly the
        // nickname; for a nickname "Amy" it spans 3 to 6.
        nicknameText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme)), 3, 3 + targetUser.getNickname().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        titleView.setText(nicknameText);

        // Runs once with the initial text so the button and counter are correct before any edit.
        updateSendButton();
        updateCountText();
        ViewAutoTracker.track(sendButton);
    }
}
