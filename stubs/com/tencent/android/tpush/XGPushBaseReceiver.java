package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Tencent XG push's receiver base (the SDK is not served). The push service tells the
 * app each event by a broadcast of its own action, with the event's fields as extras; each is
 * handed to the matching callback. A broadcast without extras carries no result, so the callback
 * gets null, and a pass-through message without one is dropped.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    private static final String PREFIX = "com.tencent.android.tpush.action.";
    public static final String ACTION_PUSH_MESSAGE = PREFIX + "PUSH_MESSAGE";
    public static final String ACTION_REGISTER = PREFIX + "REGISTER";
    public static final String ACTION_UNREGISTER = PREFIX + "UNREGISTER";
    public static final String ACTION_SET_TAG = PREFIX + "SET_TAG";
    public static final String ACTION_DELETE_TAG = PREFIX + "DELETE_TAG";
    public static final String ACTION_NOTIFICATION_SHOWED = PREFIX + "NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = PREFIX + "NOTIFICATION_CLICKED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        int errorCode = intent.getIntExtra("error_code", SUCCESS);
        String tag = intent.getStringExtra("tag");
        String action = String.valueOf(intent.getAction());
        if (action.equals(ACTION_PUSH_MESSAGE) && extras != null) {
            onTextMessage(context, new XGPushTextMessage(extras));
        } else if (action.equals(ACTION_REGISTER)) {
            onRegisterResult(context, errorCode, extras == null ? null : new XGPushRegisterResult(extras));
        } else if (action.equals(ACTION_UNREGISTER)) {
            onUnregisterResult(context, errorCode);
        } else if (action.equals(ACTION_SET_TAG)) {
            onSetTagResult(context, errorCode, tag);
        } else if (action.equals(ACTION_DELETE_TAG)) {
            onDeleteTagResult(context, errorCode, tag);
        } else if (action.equals(ACTION_NOTIFICATION_SHOWED)) {
            onNotifactionShowedResult(context, extras == null ? null : new XGPushShowedResult(extras));
        } else if (action.equals(ACTION_NOTIFICATION_CLICKED)) {
            onNotifactionClickedResult(context, extras == null ? null : new XGPushClickedResult(extras));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
