/*
 * Tests each purchase page as a fragment added to a fresh FragmentActivity. The goods list must
 * render, the pay button shows the chosen package's price, and buying goes through
 * ConfirmBuyDialog's WeChat button to an order on the server. A cancelled WeChat answer leaves the
 * order unpaid. For a paid purchase the test first marks the order paid with server.paid, then
 * delivers WeChat's OK answer to WXPayEntryActivity; after that the page must show the renewed
 * state. The helpers keep one order of steps: open, wait for rows, tap pay, check the confirm
 * price, tap WeChat, wait for the order.
 */
package com.talvavia.ivy.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ivy.core.common.service.pay.event.PurchaseSuccessEvent;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.vip.qtcoin.QtCoinFragment;
import com.talvavia.ivy.vip.svip.QtVipFragment;
import com.talvavia.ivy.vip.svip.SvipFragment;
import com.talvavia.ivy.vip.svip.VipFragment;
import com.talvavia.ivy.wxapi.WXEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP, SVIP, member and coin purchase pages: goods from the stand-in, WeChat Pay's answer through
 * WXPayEntryActivity, and only the pay provider's notice (the test's call) makes an order paid.
 */
public class VipPurchaseTest extends AppTestCase {
    /**
     * Filled by the EventBus subscriber below; only a test that registers this instance sees
     * anything here.
     */
    private final List<PurchaseSuccessEvent> purchases = new ArrayList<>();
    private FragmentActivity activity;

    @Subscribe
    public void onPurchase(PurchaseSuccessEvent event) {
        purchases.add(event);
    }

    /**
     * Most pages list their goods in R.id.recycler; the coin and member pages pass their own list
     * id.
     */
    private Fragment open(Fragment page) {
        return open(page, R.id.recycler);
    }

    private Fragment open(Fragment page, int goodsList) {
        // Every open makes a new activity and stores it in the field, replacing any earlier one.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page synchronously, so getView is set before the wait. The wait
        // needs at least one rendered row, which means the goods have been fetched and bound.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.getView().<RecyclerView>findViewById(goodsList).getChildCount() > 0);
        return page;
    }

    private static String text(Fragment page, int id) {
        return page.getView().<TextView>findViewById(id).getText().toString();
    }

    /** Pays for the first package with WeChat; returns the server's order. */
    private String buyWithWechat(Fragment page) {
        return buyWithWechat(page, R.id.payButton);
    }

    private String buyWithWechat(Fragment page, int payButton) {
        page.getView().findViewById(payButton).performClick();
        Fragment confirm = page.getParentFragmentManager().findFragmentByTag("ConfirmBuyDialog");
        // The expected price is cut from the pay button's own text. For example, "立即开通 ¥68" split
        // on ¥ gives "立即开通 " and "68", so the confirm dialog must show "¥68". A button text
        // without ¥ makes index 1 throw.
        assertEquals("¥" + text(page, payButton).split("¥")[1], ((TextView) confirm.getView().findViewById(R.id.confirm_buy_price)).getText().toString());
        confirm.getView().findViewById(R.id.confirm_buy_wechat).performClick();
        waitFor(() -> !server.orders.isEmpty());
        // Returns the first key of server.orders, which is the new order only when the map held
        // none before.
        return server.orders.keySet().iterator().next();
    }


    @Test
    public void vipPageShowsGoodsAndUnpaidLeavesNoVip() throws Exception {
        signIn("13800000002");
        Fragment page = open(new VipFragment());
        assertEquals(3, page.getView().<RecyclerView>findViewById(R.id.recycler).getAdapter().getItemCount());
        // Before any row is tapped, the button shows "立即开通" (open now) with the first package's
        // price, and the header says VIP is not open ("未开通").
        assertEquals("立即开通 ¥68", text(page, R.id.payButton));
        assertEquals("VIP 未开通", text(page, R.id.headerText));

        String order = buyWithWechat(page);
        // A user-cancel answer brings the toast "支付取消" (payment cancelled). The order stays
        // unpaid, no vip_deadline is set, and the button text does not change.
        WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL), WXPayEntryActivity.class);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.orders.get(order).get("paid").getAsBoolean());
        assertFalse(server.userByPhone("13800000002").has("vip_deadline"));
        assertEquals("立即开通 ¥68", text(page, R.id.payButton));
    }

    @Test
    public void paidSvipRaisesTheStateAndPostsSuccess() throws Exception {
        signIn("13800000002");
        EventBus.getDefault().register(this);
        try {
            Fragment page = open(new SvipFragment());
            assertEquals("立即开通 ¥128", text(page, R.id.payButton));
            String order = buyWithWechat(page);
            // The order is marked paid before WeChat's OK answer is sent, so anything the app
            // fetches after that answer already reflects the purchase.
            server.paid(order);
            WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
            waitFor(() -> !purchases.isEmpty());
            assertEquals(31, purchases.get(0).getGoodsId());
            // After success the header reads "SVIP 已开通" (opened), and the button turns from 立即开通
            // to 续费SVIP (renew) at the same ¥128.
            assertEquals("SVIP 已开通", text(page, R.id.headerText));
            assertEquals("续费SVIP ¥128", text(page, R.id.payButton));
            assertTrue(server.userByPhone("13800000002").has("svip_deadline"));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void coinPageShowsPackagesAndCosts() throws Exception {
        signIn("13800000002");
        // The coin page's goods list is R.id.privilegeList, so open waits on that id.
        Fragment page = open(new QtCoinFragment(), R.id.privilegeList);
        assertEquals(2, page.getView().<RecyclerView>findViewById(R.id.privilegeList).getAdapter().getItemCount());
        ViewGroup uses = page.getView().findViewById(R.id.privilegeContainer);
        // The first row of the separate privilegeContainer shows a cost per use, "30币/次" (30 coins
        // each time).
        assertEquals("30币/次", ((TextView) uses.getChildAt(0).findViewById(R.id.rightTv)).getText().toString());
        assertEquals("立即购买", text(page, R.id.payButton));
        // The cast requires the pay button's background to be a GradientDrawable; its solid colour
        // is compared with #171E2C.
        assertEquals(Color.parseColor("#171E2C"), ((GradientDrawable) page.getView().findViewById(R.id.payButton).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void memberPageShowsPackagesAndConfirmsThePrice() throws Exception {
        signIn("13800000002");
        Fragment page = open(new QtVipFragment(), R.id.recyclerView);
        assertEquals(3, page.getView().<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount());
        // Tapping the second row selects it. The button then shows ¥168, and the order created
        // afterwards carries goods_id 2.
        page.getView().<RecyclerView>findViewById(R.id.recyclerView).getChildAt(1).performClick();
        assertEquals("立即开通 ¥168", text(page, R.id.payTv));
        String order = buyWithWechat(page, R.id.payTv);
        // Reading goods_id from the stored order shows that the selection reached the server, not
        // only the button text.
        assertEquals(2, server.orders.values().iterator().next().get("goods_id").getAsInt());
        server.paid(order);
        WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
        // Success shows only as the button text changing to "续费会员" (renew membership) at the same
        // price.
        waitFor(() -> "续费会员 ¥168".equals(text(page, R.id.payTv)));
    }

    @Test
    public void loggedOutUserIsStoppedBeforePaying() {
        // There is no signIn here, so the pay tap must stop before the confirm dialog and no order
        // is created.
        Fragment page = open(new VipFragment());
        page.getView().findViewById(R.id.payButton).performClick();
        assertNull(page.getParentFragmentManager().findFragmentByTag("ConfirmBuyDialog"));
        assertTrue(server.orders.isEmpty());
    }
}
