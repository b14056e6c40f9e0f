/*
 * On tap, shares an invitation text to WeChat with the user's uid as the invite code.
 */
package com.talvavia.ivy.moudle.profile.share;

import android.view.View;

import lib.app.core.UserManager;

import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Shares the invitation, with the user's id as the invite code, to a WeChat chat; the outcome
 * comes back through WXEntryActivity.
 */
class RecommendClickListener extends ClickHandler {
    private final ShareFragment fragment;

    RecommendClickListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // The text is built fresh on each tap from the current uid. A false return from shareText
        // is reported as WeChat not being installed.
        if (!WxLoginManager.getInstance().shareText("快来和我一起找另一半吧！注册时填写我的邀请码 " + UserManager.getInstance().getUid())) {
            Toast2.show("请先安装微信");
        }
    }
}
