/*
 * Shows the login choices and sends all their clicks through one shared handler, and as a
 * LoginHelper callback it reacts to the login outcome. On success it clears the app's cache and
 * then queues a login request whose reply goes to LoginSuccessCallback. On error the message is
 * shown as a toast.
 */
package com.talvavia.ivy.moudle.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.toast.Toast2;
import com.talvavia.ivy.widget.ClickHandler;

import app.common.core.AppInitializer;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

public class LoginFragment extends androidx.fragment.app.Fragment implements LoginHelper.Callback {

    private Button wechatLoginButton;
    private Button phoneLoginButton;
    private TextView userAgreementView;
    private TextView privacyAgreementView;

    /**
     * One handler instance is shared by all four views wired up in onViewCreated.
     */
    private ClickHandler clickHandler = new LoginClickHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wechatLoginButton = view.findViewById(R.id.wechat_login);
        phoneLoginButton = view.findViewById(R.id.phone_login);
        userAgreementView = view.findViewById(R.id.user_agreement);
        privacyAgreementView = view.findViewById(R.id.privacy_agreement);

        wechatLoginButton.setOnClickListener(clickHandler);
        phoneLoginButton.setOnClickListener(clickHandler);
        userAgreementView.setOnClickListener(clickHandler);
        privacyAgreementView.setOnClickListener(clickHandler);
        // Only the WeChat button is registered with the view tracker; the phone button and the two
        // agreement links are not.
        ViewAutoTracker.track(wechatLoginButton);
    }

    @Override
    public void onSuccess() {
        // The cache is cleared before the request is queued, not after its reply arrives.
        AppInitializer.getInstance().clearCache();
        ApiClient.getInstance().create(AuthService.class).login().enqueue(new LoginSuccessCallback(this));
    }

    @Override
    public void onError(String message) {
        Toast2.show(message);
    }
}
