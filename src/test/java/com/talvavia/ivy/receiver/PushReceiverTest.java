/*
 * Sends the push SDKs' broadcast actions to the app's own package and checks what its
 * manifest-registered receivers do. The XG receiver cancels posted notifications on a click and
 * toasts any custom content; it logs register results and text messages under one tag. The Huawei
 * receiver toasts the token, the message and the state. No server or sign-in is involved, so the
 * class runs on the plain Robolectric runner instead of AppTestCase.
 */
package com.talvavia.ivy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The push services' side: each event reaches the receivers the manifest registers as a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(Intent intent) {
        // Setting the package restricts delivery to this app's receivers. Idling the main looper
        // runs their onReceive before the asserts look.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager postNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The channel is created before notify, since from API 26 a notification must belong to an
        // existing channel.
        manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(1, new Notification.Builder(app, "push").setContentTitle("新消息").build());
        return manager;
    }

    @Test
    public void xgNotificationOpenedOrClearedCancelsTheNotifications() {
        NotificationManager manager = postNotification();
        // A clicked-type event that carries custom content clears every notification and toasts a
        // message starting with the fixed prefix.
        push(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra("action_type", XGPushClickedResult.NOTIFACTION_CLICKED_TYPE).putExtra("custom_content", "{\"key\":\"v\"}"));
        assertEquals(0, shadowOf(manager).size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广播接收到通知被点击:"));

        // The toast record is reset so that the null check below sees only what this second
        // broadcast shows.
        ShadowToast.reset();
        postNotification();
        // A click broadcast without extras still cancels the notification but shows no toast.
        push(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED));
        assertEquals(0, shadowOf(manager).size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void xgResultsAndMessagesAreLogged() {
        push(new Intent(XGPushBaseReceiver.ACTION_REGISTER).putExtra("token", "xg-token"));
        push(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("content", "hi").putExtra("custom_content", "not json"));
        push(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("occcc")) {
            log.append(item.msg);
        }
        // Three broadcasts leave two log entries, the register result and one text message,
        // neither holding its payload; the message broadcast without extras logs nothing.
        assertEquals("onRegisterResult: onTextMessage: ", log.toString());
    }

    @Test
    public void huaweiEventsShowTheirPayload() {
        push(new Intent(PushReceiver.ACTION_TOKEN).putExtra("token", "hw-token"));
        // Each Huawei toast puts its value right after a fixed prefix. The token comes as given,
        // the message bytes as text with nothing in their place when absent, and the state as true
        // or false.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(" onTokenhw-token"));
        push(new Intent(PushReceiver.ACTION_MESSAGE).putExtra("message", "你好".getBytes()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onPushMsg你好 Bundle "));
        push(new Intent(PushReceiver.ACTION_MESSAGE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onPushMsg Bundle "));
        push(new Intent(PushReceiver.ACTION_STATE).putExtra("state", true));
        assertEquals("onPushStatetrue", ShadowToast.getTextOfLatestToast());
    }
}
