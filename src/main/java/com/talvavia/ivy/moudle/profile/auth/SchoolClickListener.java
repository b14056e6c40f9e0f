/*
 * Dispatches the school-verification screen's clicks by view id: submit, the help route, the user
 * agreement from the config, or picking one certificate photo that then previews in place.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.view.View;

import base.common.core.Router;
import shared.app.module.common.manager.ConfigManager;
import com.talvavia.libphoto.PhotoPicker;

import com.bumptech.glide.Glide;
import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

import java.io.File;

class SchoolClickListener extends ClickHandler {
    private final SchoolAuthFragment fragment;

    SchoolClickListener(SchoolAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        if (id == R.id.confirm_btn) {
            fragment.submit();
        } else if (id == R.id.click_help) {
            Router.open(fragment.getContext(), "ivylove://help");
        } else if (id == R.id.user_agreement) {
            Router.open(fragment.getContext(), ConfigManager.getInstance().getConfig().getUser_agreement_url());
        } else if (id == R.id.choose_image && fragment.getActivity() != null) {
            PhotoPicker.pick(fragment.getActivity(), 1, 0, paths -> {
                // Only the first path is kept, and picking enables the confirm button directly,
                // hiding the placeholder icon and description behind the preview.
                fragment.imagePath = paths.get(0);
                Glide.with(fragment.chooseImageView).load(new File(fragment.imagePath)).into(fragment.chooseImageView);
                fragment.chooseIconView.setVisibility(View.GONE);
                fragment.chooseImageDesc.setVisibility(View.GONE);
                fragment.confirmButton.setEnabled(true);
            });
        }
    }
}
