package lib.core.app.pay.goods;

import android.app.Activity;
import android.content.Context;

import com.talvavia.ivy.moudle.login.WxLoginManager;

/**
 * Buys one of the server's goods with WeChat Pay or Alipay.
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

    public void payByWechat(Context context, int goodsId, Callback callback) {
        if (!WxLoginManager.getInstance().getWxApi().isWXAppInstalled()) {
            callback.onFailure("请先安装微信");
            return;
        }
        callback.onFailure("支付失败");
    }

    public void payByAlipay(Activity activity, int goodsId, Callback callback) {
        callback.onFailure("支付失败");
    }
}
