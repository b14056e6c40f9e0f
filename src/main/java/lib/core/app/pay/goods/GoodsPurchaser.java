package lib.core.app.pay.goods;

import android.app.Activity;
import android.content.Context;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.common.app.module.pay.callback.PayCallbackManager;
import base.ivy.core.net.api.callback.ApiCallback;

import com.google.gson.JsonObject;
import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Buys one of the server's goods: the server makes the order, the pay app takes the money and
 * tells the server; the app only hears whether the user paid.
 */
public final class GoodsPurchaser {
    private static final GoodsPurchaser INSTANCE = new GoodsPurchaser();

    public interface Callback {
        void onSuccess();

        void onFailure(String message);
    }

    public static GoodsPurchaser getInstance() {
        return INSTANCE;
    }

    /** Opens WeChat Pay with the server's order; its answer comes back through WXPayEntryActivity. */
    public void payByWechat(Context context, int goodsId, Callback callback) {
        ApiClient.getInstance().create(AuthService.class).createOrder(goodsId, "wechat").enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                PayReq req = new PayReq();
                req.appId = order.get("appid").getAsString();
                req.partnerId = order.get("partnerid").getAsString();
                req.prepayId = order.get("prepayid").getAsString();
                req.packageValue = order.get("package").getAsString();
                req.nonceStr = order.get("noncestr").getAsString();
                req.timeStamp = order.get("timestamp").getAsString();
                req.sign = order.get("sign").getAsString();
                PayCallbackManager.getInstance().setCallback(callback);
                WxLoginManager.getInstance().getWxApi().sendReq(req);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onFailure(errorMessage);
            }
        });
    }

    /** Alipay's SDK is not part of this build: the payment is refused. */
    public void payByAlipay(Activity activity, int goodsId, Callback callback) {
        callback.onFailure("支付失败");
    }
}
