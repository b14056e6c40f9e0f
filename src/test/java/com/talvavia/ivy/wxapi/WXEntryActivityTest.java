/*
 * Plays WeChat's side of the SDK callback. A response is packed into a bundle and sent with
 * MMessageActV2 to an entry activity of this app; the intent that send started is then used to
 * build that activity under Robolectric. The tests check two cases: an auth answer finishes the
 * activity and signs the user in, while a denied or cancelled one finishes it with a toast and no
 * uid.
 */
package com.talvavia.ivy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.talvavia.ivy.AppTestCase;

import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WXEntryActivityTest extends AppTestCase {

    /** WeChat's side: it sends its answer to the app's entry activity through the SDK's channel. */
    private static WXEntryActivity answer(BaseResp resp) {
        return answer(resp, WXEntryActivity.class);
    }

    /**
     * Public and generic so the pay tests can deliver a PayResp to WXPayEntryActivity the same
     * way. The same token string goes into both the bundle and args. send starts an activity
     * rather than returning one, so the intent is taken from the shadow application's queue of
     * started activities and replayed through Robolectric.
     */
    public static <T extends Activity> T answer(BaseResp resp, Class<T> entry) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void authAnswerLogsIn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "auth-code-1";
        resp.state = "wx_login";
        WXEntryActivity activity = answer(resp);

        assertTrue(activity.isFinishing());
        // The activity finishes at once, but sign-in completes later; a positive uid marks its
        // end. The server user's openid must then be "wx_" followed by this auth code.
        waitFor(() -> UserManager.getInstance().getUid() > 0);
        assertEquals("wx_auth-code-1", server.user(UserManager.getInstance().getUid()).get("openid").getAsString());
    }

    @Test
    public void deniedOrCancelledAuthClosesWithMessage() {
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(answer(denied).isFinishing());
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(cancelled).isFinishing());
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
        // Neither answer may sign anyone in, so the uid is still 0 after both.
        assertEquals(0, UserManager.getInstance().getUid());
    }
}
