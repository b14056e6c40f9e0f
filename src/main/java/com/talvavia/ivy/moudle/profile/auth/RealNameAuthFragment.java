/*
 * Collects a real name and an ID-card number and submits them to the real-name verification API.
 * Text watchers on both fields are given this fragment, and confirm stays usable only while both
 * fields are non-empty, as updateConfirmButton decides. The confirm and contact-service views
 * share one ClickHandler. submitAuth sends the two raw strings and passes the result to
 * RealNameSubmitCallback. The user-info listener lives only between onStart and onStop.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import lib.app.core.util.view.ViewAutoTracker;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.widget.ClickHandler;

/*
 * realname auth
 */
public class RealNameAuthFragment extends BaseFragment {
    private Button confirmButton;
    EditText nameEdit;
    EditText idCardEdit;
    private View contactServiceView;
    /**
     * Created with the fragment, so the same handler instance serves both clickable views across
     * view re-creation.
     */
    private ClickHandler clickHandler = new RealNameClickListener(this);
    /**
     * Final so that removeListener in onStop gets the same instance that onStart added.
     */
    private final UserInfoCallback userInfoListener = new UserInfoCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.realname_auth_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The user-info listener is registered on every start and removed on every stop.
        UserManager.getInstance().addListener(userInfoListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserManager.getInstance().removeListener(userInfoListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameEdit = view.findViewById(R.id.name_edittext);
        idCardEdit = view.findViewById(R.id.idcard_edittext);
        confirmButton = view.findViewById(R.id.confirm_btn);
        contactServiceView = view.findViewById(R.id.contact_service);

        ViewAutoTracker.track(confirmButton);

        idCardEdit.addTextChangedListener(new IdCardWatcher(this));
        nameEdit.addTextChangedListener(new NameWatcher(this));

        confirmButton.setOnClickListener(clickHandler);
        contactServiceView.setOnClickListener(clickHandler);
    }

    /**
     * Enables confirm only when both the name and the ID-card field have text. For example, a
     * filled name with an empty ID card keeps it disabled.
     */
    final void updateConfirmButton() {
        if (TextUtils.isEmpty(nameEdit.getText().toString()) || TextUtils.isEmpty(idCardEdit.getText().toString())) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    final void submitAuth() {
        // The field text is sent without trimming or format checks.
        ApiClient.getInstance().create(AuthService.class)
                .verifyRealName(nameEdit.getText().toString(), idCardEdit.getText().toString())
                .subscribe(new RealNameSubmitCallback(this));
    }

    @Override
    protected String getPageTitle() {
        return "实名认证";
    }
}
