/*
 * Picks the goods list for the requested buy type from the server's goods config and, if any are
 * on sale, shows a BuyItemDialog through the shared DialogManager.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.config.GoodsConfig;
import com.talvavia.ivy.widget.Dialog.DialogManager;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.List;

/**
 * With the goods on sale, the buy sheet for the kind asked (0 VIP, 1 super like, 2 super message)
 * shows.
 */
class ShowDialogCallback extends ApiCallback<GoodsConfig> {
    private final int buyType;
    private final Context context;
    private final BuyItemDialog.SuccessCallback callback;

    ShowDialogCallback(int buyType, Context context, BuyItemDialog.SuccessCallback callback) {
        this.buyType = buyType;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(GoodsConfig data) {
        List<GoodsConfig.GoodsConfigBean> goods = null;
        if (data != null) {
            // Any buyType other than 0 or 1 falls through to the super message config, so 5
            // selects it as well.
            goods = buyType == 0 ? data.getVip_config()
                    : buyType == 1 ? data.getSuper_like_config() : data.getSuper_msg_config();
        }
        // A null config, a null list or an empty list shows a toast instead of an empty sheet.
        if (goods == null || goods.isEmpty()) {
            Toast2.show("暂无可购买的商品");
            return;
        }
        DialogManager manager = DialogManager.getInstance();
        manager.setDialog(new BuyItemDialog(context, buyType, goods, callback));
        manager.show();
    }

    @Override
    public void onError(String errorMessage) {
        // A failed request only toasts the server's message.
        Toast2.show(errorMessage);
    }
}
