/*
 * Reuses WechatPayCallback's handling unchanged, bound to the same buy dialog.
 */
package com.talvavia.ivy.moudle.profile.buy;

/**
 * An Alipay payment's outcome, taken the same way as WeChat Pay's.
 */
class AlipayCallback extends WechatPayCallback {

    AlipayCallback(BuyItemDialog dialog) {
        super(dialog);
    }
}
