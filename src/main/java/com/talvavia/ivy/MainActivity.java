/*
 * Hosts the Flutter UI and adds the app's own channel plugins to the engine. On ARM devices it can
 * point the engine at a differently named AOT library chosen for the device's ABI. It draws a
 * transparent status bar and a white navigation bar with dark icons. Notification-open intents,
 * whether from the first launch or a later intent, become a JPush open report, an analytics event
 * and a route dispatch. On engine teardown it asks the map-location plugin to unregister its
 * receiver.
 */
package com.talvavia.ivy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvavia.ivy.analytics.TrackHelper;
import com.talvavia.ivy.flutter.AppSoHelper;
import com.talvavia.ivy.plugin.bridge.BridgePlugin;
import com.talvavia.ivy.channel.CommonChannelPlugin;
import com.talvavia.ivy.message.PushChannelPlugin;
import com.talvavia.ivy.message.NotificationRouter;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FlutterActivity {
    /**
     * Before the engine goes away, an unregisterBroadcastReceiver call with null arguments is
     * passed straight to the handler of the AmapLocationFluttifyPlugin; every outcome is ignored.
     */
    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine);
        // get returns null when the plugin is not registered; instanceof is false for null, so no
        // call is made in that case.
        FlutterPlugin flutterPlugin = flutterEngine.getPlugins().get(me.yohom.amap_location_fluttify.AmapLocationFluttifyPlugin.class);
        if (flutterPlugin instanceof MethodChannel.MethodCallHandler) {
            MethodCall methodCall = new MethodCall("com.amap.api.fence.GeoFenceClient::unregisterBroadcastReceiver", null);
            MethodChannel.Result result = new MethodChannel.Result() {
                @Override
                public void success(@Nullable Object result) {
                    // do nothing
                }

                @Override
                public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                    // do nothing
                }

                @Override
                public void notImplemented() {
                    // do nothing
                }
            };
            ((MethodChannel.MethodCallHandler) flutterPlugin).onMethodCall(methodCall, result);
        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // The custom plugins are added after the superclass setup, on the same engine.
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new CommonChannelPlugin());
        flutterEngine.getPlugins().add(new BridgePlugin());

        flutterEngine.getPlugins().add(new PushChannelPlugin());
    }

    @NonNull
    @Override
    public FlutterShellArgs getFlutterShellArgs() {
        FlutterShellArgs flutterShellArgs = super.getFlutterShellArgs();
        String nativeLibraryDir = getApplicationInfo().nativeLibraryDir;
        String relativePath = "";
        // Only the two ARM library folders are mapped. For example, ".../lib/arm64" becomes
        // "lib/arm64-v8a", while any other ending or an empty path leaves relativePath empty and
        // the default library is used.
        if (!TextUtils.isEmpty(nativeLibraryDir)) {
            if (nativeLibraryDir.endsWith("/lib/arm64")) {
                relativePath = "lib/arm64-v8a";
            } else if (nativeLibraryDir.endsWith("/lib/arm")) {
                relativePath = "lib/armeabi-v7a";
            }
        }
        Log.d("MainActivity", "getFlutterShellArgs: nativeLibraryDir = " + nativeLibraryDir);
        Log.i("MainActivity", "getFlutterShellArgs: relativePath = " + relativePath);
        // 设置 libapp.so 的加载名称
        if (!TextUtils.isEmpty(relativePath)) {
            String appsoName = AppSoHelper.getAppSoName(getApplicationContext(), relativePath);
            // The flag is passed only when the helper names a library other than the engine's
            // default libapp.so.
            if (!appsoName.equals("libapp.so")) {
                flutterShellArgs.add("--aot-shared-library-name=" + appsoName);
            }
        }
        return flutterShellArgs;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //在用于控制窗口在屏幕、状态栏、导航栏出现的方式的flag中，添加背景绘制的flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //背景颜色透明TranSparent
            window.setStatusBarColor(Color.TRANSPARENT);
            // 设置白色导航栏
            window.setNavigationBarColor(Color.WHITE);
            // The flags are OR'd into the current visibility, so flags already set are kept. The
            // light status bar (M+) and light navigation bar (O+) flags make the bar icons dark,
            // so they stay visible on the transparent and white bars.
            int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
        // Covers a cold start from a notification; later opens while the activity exists arrive
        // through onNewIntent.
        handleOpenClick(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        this.handleOpenClick(intent);
    }

    /**
     * Maps the numeric rom_type to a platform name used only in the log; unlisted values,
     * including 0 and 7, fall to "jpush".
     */
    private String platformName(byte rom_type) {
        switch (rom_type) {
            case 1:
                return "xiaomi";
            case 2:
                return "huawei";
            case 3:
                return "meizu";
            case 4:
                return "oppo";
            case 5:
                return "vivo";
            case 6:
                return "asus";
            case 8:
                return "fcm";
            default:
                return "jpush";
        }
    }

    /**
     * Reads the intent's data URI string first and the "JMessageExtra" extra only when that is
     * empty; with neither there is nothing to do.
     */
    private void handleOpenClick(Intent intent) {
        Log.d("MainActivity", "用户点击打开了通知");
        String reportMsg = null;
        if (intent.getData() != null) {
            reportMsg = intent.getData().toString();
            Log.d("MainActivity", "handleOpenClick: getData() = " + reportMsg);
        }
        if (TextUtils.isEmpty(reportMsg) && intent.getExtras() != null) {
            reportMsg = intent.getExtras().getString("JMessageExtra");
            Log.d("MainActivity", "handleOpenClick: JMessageExtra = " + reportMsg);
        }
        Log.w("MainActivity", "msg content is " + String.valueOf(reportMsg));

        if (TextUtils.isEmpty(reportMsg)) return;

        try {
            // A payload that is not JSON throws here and is only logged, so nothing is reported.
            JSONObject reportObject = new JSONObject(reportMsg);
            String msgId = reportObject.optString("msg_id");//极光消息id
            // optInt gives 0 when rom_type is missing, and the byte cast keeps the low 8 bits, so
            // 260 becomes 4. The same byte goes to both the name lookup and the JPush report.
            byte romType = (byte) reportObject.optInt("rom_type");//厂商类型
            String title = reportObject.optString("n_title");//标题
            String content = reportObject.optString("n_content");//内容
            String extras = reportObject.optString("n_extras");//附加字段
            String platform = platformName(romType);
            Log.i("MainActivity", "handleOpenClick: " + ("msgId:" + msgId + "\ntitle:" + title + "\ncontent:" + content + "\nextras:" + extras + "\nplatform:" + platform));
            //上报用户的通知栏点击事件
            JPushInterface.reportNotificationOpened(this, msgId, romType);
            // The open is reported before n_extras is parsed, so invalid extras JSON still reports
            // it but skips tracking, routing and the cancelAll call.
            if (!TextUtils.isEmpty(extras)) {
                JSONObject jsonObject = new JSONObject(extras);
                String msgType = jsonObject.optString("msg_type");
                // Tracking needs msg_type, and notify_type defaults to "push". For example, extras
                // {"msg_type":"a"} track notify_type "push", msg_type "a" and scene "a". Routing
                // below runs whether or not msg_type is present.
                if (!TextUtils.isEmpty(msgType)) {
                    JSONObject trackParam = new JSONObject();
                    String notifyType = jsonObject.optString("notify_type");
                    trackParam.put("notify_type", TextUtils.isEmpty(notifyType) ? "push":notifyType);
                    trackParam.put("msg_type", msgType);
                    trackParam.put("scene", msgType);
                    TrackHelper.sharedInstance().trackOpenWxMiniProgram(trackParam);
                }
                NotificationRouter.getSharedInstance().dispatchJson(jsonObject);
            }
            // Removes all notifications this app has posted. It is reached only when the payload
            // parsed and the extras, if any, parsed too.
            NotificationManagerCompat.from(this).cancelAll();
        } catch (JSONException e) {
            Log.w("MainActivity", "parse notification error");
        }
    }
}
