/*
 * Checks the unlock sheet, built directly from a Bundle of SelectedPurchaseParams rather than
 * through a route. With the goods given here and a signed-in user, the unlock button reads "余额不足"
 * (insufficient balance) and tapping it opens no confirm dialog. The recharge button opens
 * QtCoinDialog with two coin packages, and no order reaches the server.
 */
package com.talvavia.ivy.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.base.entity.goods.GoodsEntity;
import com.talvavia.ivy.feature.selected.model.SelectedPurchaseParams;
import com.talvavia.ivy.recommend.selected.dialog.SelectedPurchaseDialog;
import com.talvavia.ivy.resource.R;
import com.talvavia.ivy.vip.dialog.QtCoinDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** The unlock sheet: with too few coins it does not unlock and its recharge opens the coin sheet. */
public class SelectedPurchaseDialogTest extends AppTestCase {

    @Test
    public void tooFewCoinsTakesTheRechargePath() throws Exception {
        signIn("13800000002");
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        SelectedPurchaseDialog sheet = show(manager, Arrays.asList(
                new GoodsEntity("1", 30, 600, 0, 41, 0), new GoodsEntity("2", 90, 2800, 0, 42, 10)));

        assertEquals(2, sheet.getView().<RecyclerView>findViewById(R.id.goodsRecyclerView).getAdapter().getItemCount());
        TextView unlock = sheet.getView().findViewById(R.id.selectedUnlockNowBtn);
        assertEquals("余额不足", unlock.getText().toString());
        unlock.performClick();
        // A missing ConfirmBuyDialog shows the unlock tap was stopped before any purchase step.
        assertNull(manager.findFragmentByTag("ConfirmBuyDialog"));

        sheet.getView().findViewById(R.id.rechargeBtn).performClick();
        // QtCoinDialog fills its list after it is added. The condition therefore needs the
        // fragment, its view and two rendered rows; checking the tag alone would pass before the
        // packages are shown.
        waitFor(() -> {
            Fragment coins = manager.findFragmentByTag("QtCoinDialog");
            return coins != null && coins.getView() != null
                    && coins.getView().<RecyclerView>findViewById(R.id.qtCoinList).getChildCount() == 2;
        });
        assertTrue(manager.findFragmentByTag("QtCoinDialog") instanceof QtCoinDialog);
        // An empty order map shows the recharge path only opened the coin sheet and bought
        // nothing.
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void aSingleGoodsItemOpens() throws Exception {
        signIn("13800000002");
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        // A single item still gives a list of one and the same insufficient-balance label.
        SelectedPurchaseDialog sheet = show(manager, Arrays.asList(new GoodsEntity("1", 30, 600, 0, 41, 0)));
        assertEquals(1, sheet.getView().<RecyclerView>findViewById(R.id.goodsRecyclerView).getAdapter().getItemCount());
        assertEquals("余额不足", sheet.getView().<TextView>findViewById(R.id.selectedUnlockNowBtn).getText().toString());
    }

    /**
     * showNow commits synchronously, so getView is already set when this returns and callers can
     * read views at once. The params travel under the key "SELECTED_PURCHASE_DIALOG_PARAMS".
     */
    private static SelectedPurchaseDialog show(FragmentManager manager, List<GoodsEntity> goods) {
        Bundle args = new Bundle();
        args.putParcelable("SELECTED_PURCHASE_DIALOG_PARAMS", new SelectedPurchaseParams(goods, "test", 20, "", 0));
        SelectedPurchaseDialog sheet = new SelectedPurchaseDialog();
        sheet.setArguments(args);
        sheet.showNow(manager, "SelectedPurchaseDialog");
        return sheet;
    }
}
