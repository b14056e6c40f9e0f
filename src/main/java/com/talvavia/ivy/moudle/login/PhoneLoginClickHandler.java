/*
 * Handles the phone screen's two buttons: requesting a code after the number passes the fragment's
 * check, and submitting the sign-in.
 */
package com.talvavia.ivy.moudle.login;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * "获取验证码" asks the server for a code once the number looks right; the confirm button signs
 * in (or binds).
 */
class PhoneLoginClickHandler extends ClickHandler {
    private final PhoneLoginFragment fragment;

    PhoneLoginClickHandler(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.get_code) {
            if (!fragment.isPhoneValid()) {
                Toast2.show("请输入正确的手机号");
                return;
            }
            // Disabled before the request so repeated taps send only one. RequestCodeCallback
            // re-enables it on error, and the countdown does on success.
            fragment.getCodeButton.setEnabled(false);
            fragment.requestCode();
        } else if (v.getId() == R.id.confirm_btn) {
            fragment.submitLogin();
        }
    }
}
