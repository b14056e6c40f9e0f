/*
 * Handles Tencent XG push callbacks: registration, unregistration, tag set and delete,
 * notification shown and clicked, and pass-through text messages. Most callbacks return early on a
 * null context or result, build a status text from the error code, and write a fixed line under
 * the "occcc" tag with LogUtil. The click callback also clears notifications and shows a toast.
 * The click and text-message callbacks read a "key" entry from the JSON custom content.
 */
package com.talvavia.ivy.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import app.lib.common.base.util.LogUtil;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        // A null context returns before anything is logged.
        if (context == null) {
            return;
        }
        String text = "";
        // Only XGPushBaseReceiver.SUCCESS counts as success; any other code goes into the failure
        // text.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败" + ",错误码：" + errorCode;
        }
        LogUtil.log("occcc", "onDeleteTagResult: ");
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        // Cancels every notification this app has posted, not only the clicked one.
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();

        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The action type separates an opened notification from a dismissed one; any other type
        // leaves the text empty.
        if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
            text = "通知被清除 :" + message;
        }
        // The toast shows message.toString() whatever the action type was.
        Toast toast = Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT);
        toast.show();
        // Reports the shown toast to the GrowingIO tracking agent.
        VdsAgent.showToast(toast);
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is treated as a JSON object. Malformed content only prints a stack trace,
        // and the method still goes on to log.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // isNull is true both for a missing key and for an explicit JSON null, so
                // getString is reached only for a present, non-null value.
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("occcc", "onNotifactionClickedResult: ");
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        // Nothing but the log line happens for a shown notification.
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        LogUtil.log("occcc", "onNotifactionShowedResult: ");
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The token is read only on the success branch.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败错误码：" + errorCode;
        }
        LogUtil.log("occcc", "onRegisterResult: ");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        LogUtil.log("occcc", "onSetTagResult: ");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Unlike most other callbacks, this one has no null check and logs before reading the
        // message.
        LogUtil.log("occcc", "onTextMessage: ");
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Success leaves the text empty; only a failure records the error code.
        if (errorCode != XGPushBaseReceiver.SUCCESS) {
            text = "反注册失败" + errorCode;
        }
        LogUtil.log("occcc", "onUnregisterResult: ");
    }
}
