/*
 * Starts a purchase in two steps: createOrder asks the server for an order for the goods and
 * payment channel, then the answer is handed to the WeChat or Alipay SDK. The WeChat path parks
 * the callback in PayCallbackManager, because its result arrives outside this class; the Alipay
 * path gets its result directly and posts it to the main thread.
 */
package lib.core.app.pay.goods;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.common.app.module.pay.callback.PayCallbackManager;
import base.ivy.core.net.api.callback.ApiCallback;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * Buys one of the server's goods: the server makes the order, the pay app takes the money and
 * tells the server; the app only hears whether the user paid.
 */
public final class GoodsPurchaser {
    private static final GoodsPurchaser INSTANCE = new GoodsPurchaser();
    private static final Handler MAIN_THREAD = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuccess();

        void onFailure(String message);
    }

    public static GoodsPurchaser getInstance() {
        return INSTANCE;
    }

    /**
     * Opens WeChat Pay with the server's order; the purchase waits for WeChat's answer, which comes
     * back through WXPayEntryActivity.
     */
    public void payByWechat(Context context, int goodsId, Callback callback) {
        // Set before the order request, so the callback is in place both for the error branch
        // below and for the later WeChat answer.
        PayCallbackManager.getInstance().setCallback(callback);
        ApiClient.getInstance().create(AuthService.class).createOrder(goodsId, "wechat").enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                // All seven keys must be in the order JSON: JsonObject.get returns null for a
                // missing one, and getAsString then throws.
                PayReq req = new PayReq();
                req.appId = order.get("appid").getAsString();
                req.partnerId = order.get("partnerid").getAsString();
                req.prepayId = order.get("prepayid").getAsString();
                req.packageValue = order.get("package").getAsString();
                req.nonceStr = order.get("noncestr").getAsString();
                req.timeStamp = order.get("timestamp").getAsString();
                req.sign = order.get("sign").getAsString();
                // This only sends the request to WeChat; nothing here waits for or reports the
                // outcome.
                WxLoginManager.getInstance().getWxApi().sendReq(req);
            }

            @Override
            public void onError(String errorMessage) {
                // Server errors also go through PayCallbackManager rather than straight to the
                // callback argument.
                PayCallbackManager.getInstance().onFail(errorMessage);
            }
        });
    }

    /**
     * Pays the server's order with Alipay's SDK (the Alipay app, else its web page), which answers
     * with a resultStatus: 9000 is paid, 6001 cancelled.
     */
    public void payByAlipay(Activity activity, int goodsId, Callback callback) {
        ApiClient.getInstance().create(AuthService.class).createOrder(goodsId, "alipay").enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject order) {
                String orderInfo = order.get("order_info").getAsString();
                // payV2 waits until the user finishes in the pay UI, so it runs on its own thread
                // named alipay.
                new Thread(() -> {
                    String status;
                    try {
                        Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                        // A null result map and a thrown RuntimeException both become an empty
                        // status, which ends in the failure text.
                        status = result == null ? "" : result.get("resultStatus");
                    } catch (RuntimeException e) {
                        status = "";
                    }
                    // status is assigned in two branches, so it is copied into a final local that
                    // the lambda below can capture.
                    String answer = status;
                    MAIN_THREAD.post(() -> {
                        if ("9000".equals(answer)) {
                            callback.onSuccess();
                        } else {
                            // Any status other than 9000 fails: 6001 gets the cancel text, and
                            // anything else, such as 4000, gets the failure text.
                            callback.onFailure("6001".equals(answer) ? "支付取消" : "支付失败");
                        }
                    });
                }, "alipay").start();
            }

            @Override
            public void onError(String errorMessage) {
                // Without an order there is no SDK call; the server's message goes straight to the
                // callback.
                callback.onFailure(errorMessage);
            }
        });
    }
}
