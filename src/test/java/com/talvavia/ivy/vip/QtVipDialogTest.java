/*
 * Drives the member sheet from route to paid purchase. The sheet is built through its ARouter path
 * with PurchaseParamsData and shown in a Robolectric activity, and the test waits until it has its
 * goods and the user's state. Paying goes through the confirm dialog's WeChat button to an order
 * on the server. The test then marks that order paid with server.paid and sends WeChat's OK answer
 * to WXPayEntryActivity, and checks the EventBus events, the local user state and the server
 * record. This class subscribes itself to EventBus, so registration is confined to the try block.
 */
package com.talvavia.ivy.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ivy.core.common.manager.VipManager;
import app.ivy.core.common.model.purchase.PurchaseFrom;
import app.ivy.core.common.model.purchase.PurchaseParamsData;
import app.ivy.core.common.model.purchase.PurchaseType;
import app.ivy.core.common.service.pay.event.PayResultEvent;
import app.ivy.core.common.service.pay.event.PurchaseSuccessEvent;
import app.shared.base.core.model.vip.VipType;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.vip.svip.dialog.QtVipDialog;
import com.talvavia.ivy.wxapi.WXEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivityTest;
import com.talvavia.ivy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import lib.app.core.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The member sheet, opened by its route: its packages, and a paid order making the user a member. */
public class QtVipDialogTest extends AppTestCase {
    /**
     * Holds both event kinds in the order they arrive, so the test can check that the pay result
     * comes before the purchase success.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onPurchase(PurchaseSuccessEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        events.add(event);
    }

    @Test
    public void paidOrderMakesAMemberAndPostsTheResult() throws Exception {
        signIn("13800000002");
        // Registered after signIn and always unregistered in finally, so a failing assertion
        // leaves no subscriber behind for later tests.
        EventBus.getDefault().register(this);
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            QtVipDialog sheet = (QtVipDialog) ARouter.getInstance().build("/module_vip/qt_vip_dialog")
                    .withParcelable("PARAMS_PURCHASE_DIALOG", new PurchaseParamsData(PurchaseType.QT_VIP, VipType.QT_VIP, "test",
                            PurchaseFrom.NONE, "", "test", "member"))
                    .navigation();
            // Captured before show so the wait can tell when the sheet's state fetch has replaced
            // it; the check uses reference inequality, so any new object counts, even one with
            // equal contents.
            Object vipState = VipManager.getInstance().getVipStatus();
            sheet.show(activity.getSupportFragmentManager(), "QtVipDialog");
            // the sheet reads the goods, then the user's state
            waitFor(() -> VipManager.getInstance().getVipStatus() != vipState && sheet.getView() != null && sheet.hasGoodsConfig()
                    && sheet.getView().<RecyclerView>findViewById(R.id.vipPriceRv).getChildCount() == 3);

            // No package row is tapped first, so the confirm dialog shows the price of the package
            // the sheet starts with, ¥68 here.
            sheet.getView().findViewById(R.id.payTv).performClick();
            Fragment confirm = sheet.getParentFragmentManager().findFragmentByTag("ConfirmBuyDialog");
            assertEquals("¥68", ((TextView) confirm.getView().findViewById(R.id.confirm_buy_price)).getText().toString());
            confirm.getView().findViewById(R.id.confirm_buy_wechat).performClick();
            // Takes the first key of server.orders, which is this order only while no other order
            // is in the map.
            waitFor(() -> !server.orders.isEmpty());
            server.paid(server.orders.keySet().iterator().next());
            WXEntryActivityTest.answer(WXPayEntryActivityTest.payAnswer(BaseResp.ErrCode.ERR_OK), WXPayEntryActivity.class);

            // Exactly two events are expected: the PayResultEvent with error code 0, then
            // PurchaseSuccessEvent. After that the local user is VIP, the server user has a
            // vip_deadline, and the sheet is no longer added.
            waitFor(() -> events.size() == 2);
            assertTrue(events.get(0) instanceof PayResultEvent);
            assertEquals(0, ((PayResultEvent) events.get(0)).getErrorCode());
            assertTrue(events.get(1) instanceof PurchaseSuccessEvent);
            assertTrue(UserManager.getInstance().getUserInfo().isIs_vip());
            assertTrue(server.userByPhone("13800000002").has("vip_deadline"));
            assertFalse(sheet.isAdded());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

}
