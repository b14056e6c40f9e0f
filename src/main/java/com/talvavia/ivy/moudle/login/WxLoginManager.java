/*
 * Wraps a single lazily built WeChat API object used for the auth request behind WeChat login and
 * for sharing text. Both senders check that WeChat is installed first and return the SDK's sendReq
 * result.
 */
package com.talvavia.ivy.moudle.login;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvavia.ivy.app.IvyApplication;

/**
 * The app's link to the WeChat SDK.
 */
public final class WxLoginManager {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Built eagerly, so getInstance needs no locking.
     */
    private static final WxLoginManager INSTANCE = new WxLoginManager();
    /**
     * Created on first use by getWxApi and reused afterwards.
     */
    private IWXAPI wxApi;

    public static WxLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls create and register the API object only once.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(IvyApplication.getInstance(), APP_ID, true);
            wxApi.registerApp(APP_ID);
        }
        return wxApi;
    }

    /** False when WeChat is not installed and nothing was sent. */
    boolean sendAuth(String state) {
        if (!getWxApi().isWXAppInstalled()) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope.
        req.scope = "snsapi_userinfo";
        // The state travels with the request; LoginHelper passes a fixed value.
        req.state = state;
        return getWxApi().sendReq(req);
    }

    /** Shares a text to a WeChat chat; false when WeChat is not installed and nothing was sent. */
    public boolean shareText(String text) {
        if (!getWxApi().isWXAppInstalled()) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds keeps transaction ids distinct between shares.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        // Targets a chat instead of the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return getWxApi().sendReq(req);
    }
}
