package com.talvavia.ivy.moudle.profile.share;

import android.view.View;

import lib.app.core.UserManager;

import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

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
        WXTextObject text = new WXTextObject("我在用青藤之恋，注册时填写我的邀请码 " + UserManager.getInstance().getUid() + "，一起来吧！");
        WXMediaMessage message = new WXMediaMessage(text);
        message.description = text.text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "invite" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (!WxLoginManager.getInstance().getWxApi().isWXAppInstalled() || !WxLoginManager.getInstance().getWxApi().sendReq(req)) {
            Toast2.show("请先安装微信");
        }
    }
}
