/*
 * Routes every tap on the user detail screen by view id. Like and super like first ask the
 * fragment to show the cert dialog, and go on only when none was shown. Chat goes straight to the
 * friend chat after a mutual like, and otherwise offers the open-chat dialog. The rest open the
 * edit, report, moment or share routes.
 */
package com.talvavia.ivy.moudle.detail;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.UserItem;
import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.talvavia.ivy.moudle.report.ReportInfo;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The detail screen's buttons. Liking someone waits for the signed-in user's school proof; chat
 * needs a mutual like, else a super message.
 */
class UserDetailClickListener extends ClickHandler {
    private final UserDetailFragment fragment;

    UserDetailClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // Taps before the user has loaded are dropped, since every branch reads userInfo.
        if (fragment.userInfo == null) {
            return;
        }
        long uid = fragment.userInfo.getUid();
        int id = v.getId();
        if (id == R.id.like) {
            // A true result means a cert dialog stopped the user, so no like is sent.
            if (!fragment.showCertDialog()) {
                // The request asks for the opposite of the current flag, so the button toggles:
                // liked becomes unliked and the reverse.
                fragment.likeUser(!fragment.userInfo.isIs_liked(), null);
            }
        } else if (id == R.id.super_like) {
            if (!fragment.showCertDialog()) {
                UseSuperLikeDialog.show(fragment, new UserItem(fragment.userInfo));
            }
        } else if (id == R.id.chat) {
            if (fragment.userInfo.isTwo_way_like()) {
                Router.open(fragment.getContext(), "ivylove://friend_chat", "target_uid", uid);
            } else {
                OpenChatDialog.show(fragment.getContext(), new UserItem(fragment.userInfo));
            }
        } else if (id == R.id.edit_profile) {
            Router.open(fragment.getContext(), "ivylove://edit_profile");
        } else if (id == R.id.report) {
            Router.open(fragment.getContext(), "ivylove://report", "report_info",
                    new ReportInfo(0, fragment.userInfo.getAvatar_url(), 2).withTarget(uid, fragment.userInfo.getNickname()));
        } else if (id == R.id.edit_moment || id == R.id.moment_container) {
            // The edit button and the moment block both open the same moment route for this uid.
            Router.open(fragment.getContext(), "ivylove://moment", "uid", uid);
        } else if (id == R.id.share && !WxLoginManager.getInstance().shareText(
                "推荐你认识" + fragment.userInfo.getNickname() + "（ID " + uid + "）")) {
            // The share id is tested first, so shareText runs only for that button; a false result
            // from it shows the install-WeChat toast.
            Toast2.show("请先安装微信");
        }
    }
}
