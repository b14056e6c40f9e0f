/*
 * Handles the answer to a user-info request for a HeadIconView: on success it loads the avatar
 * into the view's avatarView.
 */
package com.talvavia.ivy.widget;

import base.common.core.util.image.AvatarLoader;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.UserInfo;

/**
 * The avatar of a user bound without one, once the server has sent it.
 */
class UserLoadCallback extends ApiCallback<UserInfo> {
    private final HeadIconView view;

    UserLoadCallback(HeadIconView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // A null answer leaves the current image.
        if (data != null) {
            AvatarLoader.load(data.getAvatarUrl(), view.avatarView, R.drawable.avatar);
        }
    }

    /**
     * Errors are ignored, so the view keeps whatever it showed.
     */
    @Override
    public void onError(String errorMessage) {
    }
}
