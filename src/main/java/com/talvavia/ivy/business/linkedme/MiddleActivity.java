/*
 * Receives a deep-link launch and reads the LinkProperties parcelable from the intent. It logs the
 * link's fields and reports a tracking event when the control params carry a msg_type. It then
 * hands the control params to LinkParamsHandler and closes itself without showing any UI.
 */
package com.talvavia.ivy.business.linkedme;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

import lib.util.app.core.link.LinkParamsHandler;
import app.core.common.base.track.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中间页，处理深度链接带来的参数
 */

public class MiddleActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() runs on every path, including a missing intent or extra, so the activity never
        // stays on screen.
        if (getIntent() != null) {

            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                Log.i("MiddleActivity", "Channel " + linkProperties.getChannel());
                Log.i("MiddleActivity", "control params " + linkProperties.getControlParams());
                Log.i("MiddleActivity", "link(深度链接) " + linkProperties.getLMLink());
                Log.i("MiddleActivity", "是否为新安装 " + linkProperties.isLMNewUser());
                try {
                    HashMap<String, String> controlParams = linkProperties.getControlParams();
                    String msgType = controlParams.get("msg_type");

                    // An event is reported only for a non-empty msg_type; other links skip
                    // tracking but still reach handleControlParams.
                    if (!TextUtils.isEmpty(msgType)) {
                        JSONObject data = new JSONObject();
                        String notifyType = controlParams.get("notify_type");
                        // A missing or empty notify_type falls back to the literal 短信, and scene
                        // always repeats msg_type.
                        data.put("notify_type", TextUtils.isEmpty(notifyType) ? "短信" : notifyType);
                        data.put("msg_type", msgType);
                        data.put("scene", msgType);
                        String msgContent = controlParams.get("msg_content");
                        // msg_content is added only for this one msg_type value, and it is sent as
                        // an empty string when absent.
                        if (msgType != null && msgType.equals("运营通知")) {
                            data.put("msg_content", TextUtils.isEmpty(msgContent) ? "" : msgContent);
                        }
                        EventTracker.getInstance().reportEvent(data);
                    }

                    // This call sits after the event building in the same try, so a JSONException
                    // from data.put skips it.
                    LinkParamsHandler.getInstance().handleControlParams(controlParams);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
