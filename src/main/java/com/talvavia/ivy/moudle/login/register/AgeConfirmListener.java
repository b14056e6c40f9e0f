/*
 * Sends the age shown in the fragment as a profile update. On success it copies the age into the
 * cached user and asks the hosting activity for the school step; failures show the server message.
 */
package com.talvavia.ivy.moudle.login.register;

import android.view.View;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.HashMap;

/**
 * Sends the chosen age, then register goes on to the school.
 */
class AgeConfirmListener extends ClickHandler {
    private final RegisterAgeFragment fragment;

    AgeConfirmListener(RegisterAgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // Final so the anonymous callback can read it when the answer arrives.
        final int age;
        try {
            // Empty or non-numeric text means no age was picked yet, and nothing is sent.
            age = Integer.parseInt(fragment.ageTextView.getText().toString());
        } catch (NumberFormatException e) {
            Toast2.show("请选择年龄");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Only the age key is sent, so other profile fields are left alone.
        params.put("age", age);
        ApiClient.getInstance().create(AuthService.class).updateProfile(params).enqueue(new ApiCallback<Empty>() {
            @Override
            public void onSuccess(Empty data) {
                // The cached user changes only after the server accepted the value.
                UserManager.getInstance().getUserInfo().setAge(age);
                // instanceof is false for a null activity too, so a closed screen is skipped.
                if (fragment.getActivity() instanceof RegisterStepListener) {
                    ((RegisterStepListener) fragment.getActivity()).goToSchoolStep();
                }
            }

            @Override
            public void onError(String errorMessage) {
                Toast2.show(errorMessage);
            }
        });
    }
}
