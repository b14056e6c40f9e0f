/*
 * Shows the introduction page for verification. It has a confirm button and two agreement links,
 * all handled by one onClick that switches on the view id. Confirm asks the host activity, when it
 * is an AuthStepListener, to move to the real-name step. Each agreement link opens the URL from
 * the current app config through Router.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import base.common.core.Router;
import shared.app.module.common.manager.ConfigManager;
import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;

/*
 * auth introduction
 */
public class AuthIntroductionFragment extends BaseFragment implements View.OnClickListener {
    private Button confirmButton;
    private TextView userAgreementView;
    private TextView privacyAgreementView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_introduction_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirmButton = view.findViewById(R.id.confirm_btn);
        userAgreementView = view.findViewById(R.id.user_agreement);
        privacyAgreementView = view.findViewById(R.id.privacy_agreement);

        confirmButton.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyAgreementView.setOnClickListener(this);

        // Only the confirm button is registered with ViewAutoTracker. The agreement links are not.
        ViewAutoTracker.track(confirmButton);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The VdsAgent click report comes first, so every click is reported, including ids the
        // switch ignores.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.confirm_btn:
                // A host that is not an AuthStepListener makes the confirm button do nothing.
                if (getActivity() instanceof AuthStepListener) {
                    ((AuthStepListener) getActivity()).showRealNameAuth();
                }
                break;
            case R.id.user_agreement:
                Router.open(getContext(), ConfigManager.getInstance().getConfig().getUser_agreement_url());
                break;
            case R.id.privacy_agreement:
                Router.open(getContext(), ConfigManager.getInstance().getConfig().getPrivacy_agreement_url());
                break;
        }
    }

}
