/*
 * A single holder for the callback of the purchase that waits for a pay result. setCallback
 * replaces any earlier callback. onSuccess and onFail first take the callback and clear it under
 * the lock, so each callback gets at most one result, and a second or unmatched result does
 * nothing.
 */
package base.common.app.module.pay.callback;

import lib.core.app.pay.goods.GoodsPurchaser;

/**
 * Holds the purchase waiting for WeChat's pay answer, and hands the answer to it once.
 */
public final class PayCallbackManager {
    private static final PayCallbackManager INSTANCE = new PayCallbackManager();

    private GoodsPurchaser.Callback callback;

    public static PayCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(GoodsPurchaser.Callback callback) {
        this.callback = callback;
    }

    private synchronized GoodsPurchaser.Callback take() {
        GoodsPurchaser.Callback pending = callback;
        callback = null;
        return pending;
    }

    public void onSuccess() {
        GoodsPurchaser.Callback pending = take();
        if (pending != null) {
            pending.onSuccess();
        }
    }

    public void onFail(String message) {
        GoodsPurchaser.Callback pending = take();
        if (pending != null) {
            pending.onFailure(message);
        }
    }
}
