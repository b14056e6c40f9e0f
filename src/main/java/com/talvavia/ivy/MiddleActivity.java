/*
 * A UI-less pass-through activity for LinkedME deep links. It reads the link properties from the
 * launch intent and logs them. When the control params carry msg_type it sends an analytics event,
 * then hands the params to the notification router. It finishes at once in every case.
 */
package com.talvavia.ivy;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.microquation.linkedme.android.util.LinkProperties;
import com.talvavia.ivy.analytics.TrackHelper;
import com.talvavia.ivy.message.NotificationRouter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiddleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null) {
                Log.i("MiddleActivity", "Channel " + linkProperties.getChannel());
                Log.i("MiddleActivity", "control params " + linkProperties.getControlParams());
                Log.i("MiddleActivity", "link(深度链接) " + linkProperties.getLMLink());
                Log.i("MiddleActivity", "是否为新安装 " + linkProperties.isLMNewUser());
                try {
                    HashMap<String, String> controlParams =  linkProperties.getControlParams();
                    String msgType = controlParams.get("msg_type");
                    if (!TextUtils.isEmpty(msgType)) {
                        JSONObject trackParam = new JSONObject();
                        String notifyType = controlParams.get("notify_type");
                        // Same event shape as a notification open in MainActivity, but here
                        // notify_type defaults to "短信" instead of "push".
                        trackParam.put("notify_type", TextUtils.isEmpty(notifyType) ? "短信":notifyType);
                        trackParam.put("msg_type", msgType);
                        trackParam.put("scene", msgType);
                        TrackHelper.sharedInstance().trackOpenWxMiniProgram(trackParam);
                    }
                    // Routing runs even when msg_type is absent, so tracking and routing do not
                    // depend on each other.
                    NotificationRouter.getSharedInstance().dispatch(controlParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Called unconditionally, including when the intent or its link properties are missing.
        finish();
    }
}
