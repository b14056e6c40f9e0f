/*
 * Routes taps on the settings page. Logout works on its own. Every other row asks the hosting
 * SettingHost to act.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.login.LoginHelper;
import com.talvavia.ivy.widget.ClickHandler;

class SettingClickListener extends ClickHandler {
    private final SettingFragment fragment;

    SettingClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        // Checked before the host test, so logout still works when the host is null.
        if (id == R.id.confirm_btn) {
            LoginHelper.logout(fragment.requireContext());
        } else if (fragment.host == null) {
            return;
        } else if (id == R.id.bind_wechat) {
            fragment.host.changeWechat();
        } else if (id == R.id.bind_cellphone) {
            fragment.host.changePhone();
        } else if (id == R.id.privacy_setting) {
            fragment.host.showPrivacySetting();
        } else if (id == R.id.msg_setting) {
            fragment.host.showMsgSetting();
        } else if (id == R.id.about_us) {
            fragment.host.showAboutUs();
        }
    }
}
