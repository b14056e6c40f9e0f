package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for Huawei HMS push's receiver base (the SDK is not served). The push service tells the
 * app each event by a broadcast of its own action: the device token ("token"), a pass-through
 * message ("message", its bytes), a notification event ("event", an Event name) or whether push
 * is on ("state"); the broadcast's extras go along as the Bundle. The base callbacks do nothing.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String PREFIX = "com.huawei.hms.support.api.push.action.";
    public static final String ACTION_TOKEN = PREFIX + "TOKEN";
    public static final String ACTION_MESSAGE = PREFIX + "MESSAGE";
    public static final String ACTION_EVENT = PREFIX + "EVENT";
    public static final String ACTION_STATE = PREFIX + "STATE";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String action = String.valueOf(intent.getAction());
        if (action.equals(ACTION_TOKEN)) {
            onToken(context, extras.getString("token", ""), extras);
        } else if (action.equals(ACTION_MESSAGE)) {
            byte[] message = extras.getByteArray("message");
            onPushMsg(context, message == null ? new byte[0] : message, extras);
        } else if (action.equals(ACTION_EVENT)) {
            String event = extras.getString("event", Event.NOTIFICATION_OPENED.name());
            onEvent(context, Event.valueOf(event), extras);
        } else if (action.equals(ACTION_STATE)) {
            onPushState(context, extras.getBoolean("state"));
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    /** True when the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onToken(Context context, String token, Bundle bundle) {
    }

    public void onToken(Context context, String token) {
    }
}
