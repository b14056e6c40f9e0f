/*
 * Lets the user log in, or bind a phone number, with a code requested for that number. Two intent
 * extras, read in onViewCreated, choose the mode, and the mode sets the title, the button text and
 * whether submitLogin binds the number or logs in through LoginHelper. Text watchers on both
 * fields go with updateConfirmButton, which ties the button to the input. The countdown runnable
 * is cancelled in onDestroy.
 */
package com.talvavia.ivy.moudle.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import app.common.core.util.task.CountdownTimer;
import lib.app.core.util.view.ViewAutoTracker;

public class PhoneLoginFragment extends androidx.fragment.app.Fragment {

    /**
     * Public and static, so one value is shared by every instance and can be changed from outside
     * the class.
     */
    public static int countdownSeconds = 60;

    EditText phoneEditText;
    EditText codeEditText;
    Button getCodeButton;
    private Button confirmButton;

    int countdown = 0;
    private boolean isBindPhone = false;
    boolean isReviewBindPhone = false;
    Runnable countdownRunnable = new CountdownRunnable(this);

    private ClickHandler clickHandler = new PhoneLoginClickHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phone_login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both flags stay false when there is no activity or the activity has no intent, so the
        // screen falls back to plain login.
        if (getActivity() != null && getActivity().getIntent() != null) {
            isBindPhone = getActivity().getIntent().getBooleanExtra("bind_phone", false);
            isReviewBindPhone = getActivity().getIntent().getBooleanExtra("review_bind_phone", false);
        }
        String title = "手机号登录";
        String btnTitle = "立即登录";
        if (isBindPhone || isReviewBindPhone) {
            title = "绑定手机号";
            btnTitle = "立即绑定";
        }
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }

        phoneEditText = view.findViewById(R.id.phone_num);
        codeEditText = view.findViewById(R.id.code_num);
        getCodeButton = view.findViewById(R.id.get_code);
        confirmButton = view.findViewById(R.id.confirm_btn);

        getCodeButton.setOnClickListener(clickHandler);
        confirmButton.setOnClickListener(clickHandler);
        // Starts disabled, which matches what updateConfirmButton gives while both fields are
        // empty.
        confirmButton.setEnabled(false);
        confirmButton.setText(btnTitle);
        ViewAutoTracker.track(confirmButton);
        ViewAutoTracker.track(getCodeButton);

        phoneEditText.addTextChangedListener(new PhoneTextWatcher(this));
        codeEditText.addTextChangedListener(new CodeTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running when the screen goes must not keep it, or its views, alive.
        stopCountdown();
    }

    final void requestCode() {
        ApiClient.getInstance().create(AuthService.class).
                requestCode(phoneEditText.getText().toString()).enqueue(new RequestCodeCallback(this));
    }

    /**
     * Only the length is checked: "1380013800" (10 characters) fails, while "13800138000" (11) or
     * anything longer passes, whatever the characters are.
     */
    final boolean isPhoneValid() {
        String inputPhone = phoneEditText.getText().toString();
        if (TextUtils.isEmpty(inputPhone)) {
            return false;
        }
        if (inputPhone.length() < 11) {
            return false;
        }

        return true;
    }

    final void updateConfirmButton() {
        // Either field empty disables confirm; the phone length is not checked here, only that
        // text is present.
        if (TextUtils.isEmpty(codeEditText.getText().toString()) || TextUtils.isEmpty(phoneEditText.getText().toString())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    final void stopCountdown() {
        CountdownTimer.cancel(countdownRunnable);
    }

    final void submitLogin() {
        // Either flag set in onViewCreated takes the bind path with the typed number and code;
        // otherwise LoginHelper logs in with the same two values.
        if (isBindPhone || isReviewBindPhone) {
            ApiClient.getInstance().create(AuthService.class)
                    .bindPhone(phoneEditText.getText().toString(), codeEditText.getText().toString())
                    .enqueue(new BindPhoneCallback(this));
        } else {
            LoginHelper.login(getContext(), phoneEditText.getText().toString(),
                    codeEditText.getText().toString(), new PhoneLoginCallback(this));
        }
    }
}
