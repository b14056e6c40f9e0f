/*
 * Routes taps on the About page by view id. The two agreement rows open URLs from the server
 * config through Router. The version row opens ApiSwitchActivity only when a stored flag is set.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.content.Intent;
import android.view.View;

import base.common.core.Router;
import lib.app.core.util.prefs.Prefs;
import shared.app.module.common.manager.ConfigManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * The agreement links; the version opens the developer options once they were found.
 */
class AboutUsClickListener extends ClickHandler {
    private final AboutUsFragment fragment;

    AboutUsClickListener(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        if (id == R.id.user_agreement) {
            // The URL comes from the current ConfigManager config each time, not from a cached
            // value.
            Router.open(fragment.getContext(), ConfigManager.getInstance().getConfig().getUser_agreement_url());
        } else if (id == R.id.privacy_setting) {
            Router.open(fragment.getContext(), ConfigManager.getInstance().getConfig().getPrivacy_agreement_url());
        } else if (id == R.id.version && Prefs.getInstance().getBoolean("HAS_FOUND_DUBUG_OPTION", false)) {
            fragment.startActivity(new Intent(fragment.getContext(), ApiSwitchActivity.class));
        }
    }
}
