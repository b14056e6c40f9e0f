/*
 * Opens the coin purchase sheet through its ARouter route and buys the first coin package with
 * WeChat Pay. The test instance subscribes itself to EventBus to collect the pay result and coin
 * purchase events. openSheet signs in, shows the sheet and waits for two packages.
 * buyFirstWithWechat goes through the confirmation dialog until the server holds an order. Each
 * test then replays a WeChat answer and checks the balance, the events, the toast and whether the
 * sheet is still added.
 */
package com.talvavia.ivy.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ivy.core.common.service.pay.event.PayResultEvent;
import app.shared.kit.base.model.purchase.PayScene;
import app.shared.kit.base.model.purchase.PurchaseDialogParams;
import app.shared.kit.base.model.purchase.QtCoinType;
import app.shared.kit.base.service.pay.event.QtCoinPurchasedEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.wxapi.WXEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import lib.app.core.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The coin sheet, opened by its route: coin packages from the stand-in and WeChat Pay's answer. */
public class QtCoinDialogTest extends AppTestCase {
    /**
     * Both subscriber methods append here, so the list keeps the events in the order they were
     * posted, and the asserts rely on that order.
     */
    private final List<Object> events = new ArrayList<>();
    private DialogFragment sheet;

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onCoins(QtCoinPurchasedEvent event) {
        events.add(event);
    }

    @Before
    public void openSheet() throws Exception {
        // Registering before sign-in and the sheet means no event is missed. The default EventBus
        // is shared by all tests, so unregister in @After keeps a finished test instance from
        // receiving later events.
        EventBus.getDefault().register(this);
        signIn("13800000002");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // navigation() on a fragment route returns a new instance instead of starting anything, so
        // the sheet is shown by hand.
        sheet = (DialogFragment) ARouter.getInstance().build("/module_vip/qt_coin_dialog")
                .withParcelable("PARAMS_PURCHASE_DIALOG", new PurchaseDialogParams("test", QtCoinType.NONE,
                        PayScene.none, 0, false, "test", "coin"))
                .navigation();
        sheet.show(activity.getSupportFragmentManager(), "QtCoinDialog");
        // The sheet is ready once its view exists and the list has laid out both packages.
        waitFor(() -> sheet.getView() != null && sheet.getView().<RecyclerView>findViewById(R.id.qtCoinList).getChildCount() == 2);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private String buyFirstWithWechat() {
        sheet.getView().findViewById(R.id.qtCoinBuy).performClick();
        // The buy button adds a confirmation dialog to the sheet's parent fragment manager under
        // this tag; it shows the first package's price, ¥6.
        Fragment confirm = sheet.getParentFragmentManager().findFragmentByTag("ConfirmBuyDialog");
        assertEquals("¥6", ((TextView) confirm.getView().findViewById(R.id.confirm_buy_price)).getText().toString());
        confirm.getView().findViewById(R.id.confirm_buy_wechat).performClick();
        waitFor(() -> !server.orders.isEmpty());
        // Only one order exists, so its key is the first.
        return server.orders.keySet().iterator().next();
    }


    @Test
    public void unpaidAnswerKeepsTheBalance() {
        assertEquals("余额：0币", sheet.getView().<TextView>findViewById(R.id.qtCoinRemain).getText().toString());
        String order = buyFirstWithWechat();
        WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_USER_CANCEL), WXPayEntryActivity.class);
        waitFor(() -> !events.isEmpty());
        // For a cancel answer, the pay result event carries the error code 101.
        assertEquals(101, ((PayResultEvent) events.get(0)).getErrorCode());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // The order stays unpaid, no qt_coin property is written for the user, and the sheet stays
        // open.
        assertFalse(server.orders.get(order).get("paid").getAsBoolean());
        assertFalse(server.userByPhone("13800000002").has("qt_coin"));
        assertTrue(sheet.isAdded());
    }

    @Test
    public void paidOrderAddsCoinsAndPostsThePurchase() {
        String order = buyFirstWithWechat();
        // The order is marked paid before the answer is replayed, so the app's follow-up finds it
        // paid.
        server.paid(order);
        WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);
        waitFor(() -> UserManager.getInstance().getUserInfo().getQtCoinBalance() == 60);
        // The coin purchase event for product 41 is posted before the pay result event.
        assertEquals(41, ((QtCoinPurchasedEvent) events.get(0)).getProductId());
        assertTrue(events.get(1) instanceof PayResultEvent);
        assertEquals(60, server.userByPhone("13800000002").get("qt_coin").getAsLong());
        // A successful purchase closes the sheet, and the toast reports the new balance of 60.
        assertFalse(sheet.isAdded());
        waitFor(() -> "购买成功，余额60币".equals(ShadowToast.getTextOfLatestToast()));
    }
}
