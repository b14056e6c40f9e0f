/*
 * Drives the VIP center activity under Robolectric against the backend server that AppTestCase
 * provides. Each test seeds the user's record on the server, signs in and opens the center from
 * its deep link. Because server answers arrive asynchronously, each test then waits on the status
 * line through desc, or on a dialog through alertWith. The first test walks the three tabs and
 * completes a WeChat purchase. The second keeps the redeem screen across recreation, and the third
 * redeems a code once and sees the second use fail.
 */
package com.talvavia.ivy.moudle.profile.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.profile.vip.fragment.VipTabView;
import com.talvavia.ivy.wxapi.WXEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivity;
import com.talvavia.ivy.wxapi.WXPayEntryActivityTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VipTest extends AppTestCase {

    /**
     * setup() runs the activity through create, start and resume and returns before any network
     * answer lands, so callers must poll rather than read the view at once.
     */
    private VipActivity vipCenter() {
        return Robolectric.buildActivity(VipActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://vip"))).setup().get();
    }

    /** The VIP center's status line; "" while the page is not on screen. */
    private static String desc(VipActivity activity) {
        TextView desc = activity.findViewById(R.id.desc);
        return desc == null ? "" : desc.getText().toString();
    }

    /** The message of the alert on screen after the redeem answer arrived. */
    private static Dialog alertWith(String title) {
        // The title is checked as well as visibility because ShadowDialog keeps reporting the
        // newest dialog, and an earlier alert could still satisfy a looser wait. The cast assumes
        // every dialog reached here has an alert_title TextView.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_title)).getText()));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void centerShowsTheUsersStateOnEachTab() throws Exception {
        // The deadline is ten days ahead in epoch seconds (10 × 86400 s), the unit the server
        // stores, which is why it is multiplied by 1000 when it is formatted below.
        long deadline = System.currentTimeMillis() / 1000 + 10 * 86400;
        server.userByPhone("13800000002").addProperty("vip_deadline", deadline);
        server.userByPhone("13800000002").addProperty("super_like_num", 2);
        server.userByPhone("13800000002").addProperty("free_super_like_num", 1);
        signIn("13800000002");
        VipActivity activity = vipCenter();
        // The expected line is the deadline formatted to the minute with the expiry suffix
        // appended. SimpleDateFormat uses the JVM's default time zone, so the app must render in
        // that same zone for the strings to match.
        String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(deadline * 1000)) + "到期";
        waitFor(() -> expiry.equals(desc(activity)));
        assertEquals("阿杰", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("续费会员", ((TextView) activity.findViewById(R.id.buy_button)).getText().toString());

        ((VipTabView) activity.findViewById(R.id.vip_tab)).getChildAt(1).performClick();
        // The count 3 is the seeded super_like_num of 2 plus free_super_like_num of 1, and that
        // free one appears in the parenthesis.
        assertEquals("您有 3 个超级喜欢(含今日会员赠送1个)", desc(activity));
        ((VipTabView) activity.findViewById(R.id.vip_tab)).getChildAt(2).performClick();
        // No super message count was seeded, so this tab reports zero.
        assertEquals("您有 0 个超级消息", desc(activity));

        activity.findViewById(R.id.buy_button).performClick();
        // The purchase dialog is recognised by its WeChat pay button, not merely by being the
        // latest dialog, so the wait ends only once that sheet is inflated.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay) != null);
        assertEquals("超级消息", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay).performClick();
        waitFor(() -> !server.orders.isEmpty());
        // Only one order exists at this point, so its key is the first one. The order is marked
        // paid before the WeChat answer is replayed, so any check the app makes after that answer
        // finds it paid.
        server.paid(server.orders.keySet().iterator().next());
        WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
        // The dialog that follows a successful payment has btn_has_read. Once it is clicked, the
        // message tab must show 5, which is what the purchase added to the starting zero.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_has_read) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_has_read).performClick();
        waitFor(() -> "您有 5 个超级消息".equals(desc(activity)));
    }

    @Test
    public void exchangeScreenStaysWhenTheActivityIsRecreated() throws Exception {
        signIn("13800000002");
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://vip"))).setup();
        controller.get().findViewById(R.id.exchange_vip).performClick();
        // The click only schedules the fragment transaction. Executing it before recreate() puts
        // the redeem fragment into the saved state.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.recreate();
        // After recreation the edit text exists and the back stack holds exactly one entry, so the
        // fragment was restored, not added a second time.
        assertTrue(controller.get().findViewById(R.id.edit_text) != null);
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void codeAddsItsDaysOnceAndAWrongOneIsTold() throws Exception {
        long me = signIn("13800000002");
        VipActivity activity = vipCenter();
        // Waiting for the no-membership line ensures the user query has finished before the redeem
        // screen replaces the status view.
        waitFor(() -> "暂未激活会员".equals(desc(activity)));
        activity.findViewById(R.id.exchange_vip).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        EditText code = activity.findViewById(R.id.edit_text);

        // The first attempt uses a code the server does not know yet, so a failure alert appears
        // and is dismissed. Only then is the code registered for 30 days.
        code.setText("IVY30DAYS");
        activity.findViewById(R.id.confirm_btn).performClick();
        alertWith("兑换失败").findViewById(R.id.alert_positive).performClick();
        server.cdKeys.put("IVY30DAYS", 30);

        code.setText("IVY30DAYS");
        activity.findViewById(R.id.confirm_btn).performClick();
        // A valid code first shows a confirmation naming the day count; nothing is redeemed until
        // alert_positive is clicked.
        Dialog confirm = alertWith("兑换会员");
        assertTrue(((TextView) confirm.findViewById(R.id.alert_message)).getText().toString().contains("兑换30天会员"));
        confirm.findViewById(R.id.alert_positive).performClick();
        waitFor(() -> server.user(me).has("vip_deadline"));
        // The remaining days are the deadline minus now, in seconds, divided by 86400.0. For
        // example, a deadline 2,592,000 s ahead gives 30.0. The 0.01-day tolerance (about 14
        // minutes) absorbs the time spent since redemption.
        double days = (server.user(me).get("vip_deadline").getAsLong() - System.currentTimeMillis() / 1000) / 86400.0;
        assertEquals(30, days, 0.01);
        waitFor(() -> desc(activity).endsWith("到期"));

        // The same code is entered again on a freshly opened redeem screen; the failure alert
        // alone is the check that it counts only once.
        activity.findViewById(R.id.exchange_vip).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("IVY30DAYS");
        activity.findViewById(R.id.confirm_btn).performClick();
        alertWith("兑换失败");
    }
}
