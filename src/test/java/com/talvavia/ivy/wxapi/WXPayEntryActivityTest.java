/*
 * Buys VIP from the home screen's BuyItemDialog and delivers the result through
 * WXPayEntryActivity. buyVipWithWechat signs in, taps WeChat Pay and returns the server's order
 * id. Each test then answers as WeChat with a pay code and checks the toast, the sheet, the
 * order's paid flag and the user's deadline.
 */
package com.talvavia.ivy.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;

import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying VIP with WeChat Pay: the server makes the order, WeChat answers the app, and only WeChat
 * Pay's notice to the server (the test's call) makes the order paid.
 */
public class WXPayEntryActivityTest extends AppTestCase {

    /** Opens the VIP sheet and pays with WeChat for the card it selects; returns the order's id. */
    private String buyVipWithWechat() throws Exception {
        signIn("13800000002");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyItemDialog.show(home, 0, null);
        // The sheet is a Dialog, not a fragment, so it is found through ShadowDialog. The
        // condition also needs the wechat_pay view, because the latest dialog can exist before
        // that view does.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay).performClick();
        waitFor(() -> !server.orders.isEmpty());
        return server.orders.keySet().iterator().next();
    }

    /** WeChat's answer to a pay request with the given code. */
    public static PayResp payAnswer(int errCode) {
        // Only errCode is set, since it is the only thing these tests vary.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void unpaidAnswerLeavesTheUserWithoutVip() throws Exception {
        String order = buyVipWithWechat();
        // Taken before the answer so the test can check that the same sheet is still shown after a
        // cancel.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay);
        assertTrue(WXEntryActivityTest.answer(payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL), WXPayEntryActivity.class).isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShown());
        assertFalse(server.orders.get(order).get("paid").getAsBoolean());
        assertFalse(server.userByPhone("13800000002").has("vip_deadline"));
    }

    @Test
    public void paidOrderShowsSuccessAndVip() throws Exception {
        String order = buyVipWithWechat();
        // The order is paid on the server first; the test then waits for a showing dialog that
        // contains txt_buy_success.
        server.paid(order);
        WXEntryActivityTest.answer(payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog.isShowing() && dialog.findViewById(R.id.txt_buy_success) != null;
        });
        assertTrue(UserManager.getInstance().getUserInfo().isIs_vip());
        // Days left are the deadline in seconds minus now in seconds, divided by 86400. For
        // example, a deadline 7,776,000 s ahead gives 90.0. The 0.01 tolerance, about 14 minutes,
        // covers the time since paid() ran.
        double days = (server.userByPhone("13800000002").get("vip_deadline").getAsLong() - System.currentTimeMillis() / 1000) / 86400.0;
        assertEquals(90, days, 0.01);
    }
}
