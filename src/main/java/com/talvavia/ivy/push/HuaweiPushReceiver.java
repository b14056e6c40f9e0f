/*
 * Receives Huawei push callbacks, shows each one as a short toast with its arguments through
 * Toast2, and passes it on to the HMS base receiver. Depending on the callback, the base call
 * comes before or after the toast.
 */
package com.talvavia.ivy.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.talvavia.ivy.widget.toast.Toast2;

public class HuaweiPushReceiver extends com.huawei.hms.support.api.push.PushReceiver  {
    /**
     * The context is accepted but only msg is used.
     */
    public void logMessage(String msg, Context context) {
        Toast2.show(msg);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        logMessage("onEvent" + event + " Bundle " + extras, context);

    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The payload bytes are decoded with the platform default charset, only for display.
        logMessage("onPushMsg" + new String(msg) + " Bundle " + bundle, context);

        // Whatever the base receiver returns is passed back unchanged.
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        logMessage("onPushState" + pushState, context);

        super.onPushState(context, pushState);
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        super.onToken(context, token, bundle);
        logMessage(" onToken" + token + "bundke " + bundle, context);

    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        // Same display as the Bundle variant, but the third argument here is a token string.
        logMessage("onPushMsg" + new String(msg) + " arg2 " + token, context);
        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
        logMessage(" onToken" + token, context);

    }
}
