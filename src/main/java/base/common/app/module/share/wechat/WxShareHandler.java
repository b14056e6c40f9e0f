/*
 * Maps a share response's error code to a toast. Success and user cancel each have their own
 * message, and every other code shows the failure message.
 */
package base.common.app.module.share.wechat;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Tells the user how a share to WeChat ended.
 */
public final class WxShareHandler {
    private WxShareHandler() {
    }

    public static void onResp(SendMessageToWX.Resp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast2.show("分享成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast2.show("分享已取消");
        } else {
            Toast2.show("分享失败");
        }
    }
}
