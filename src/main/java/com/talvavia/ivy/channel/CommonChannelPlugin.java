/*
 * Answers Flutter method calls on one method channel, with onMethodCall sending each call name to
 * device ids, analytics, settings screens, Alipay, the app market, or animation and video
 * playback. Engine attach creates the channels and keeps the messenger and the asset lookup.
 * Activity attach stores the activity, registers for activity results and hands the activity and
 * the stored method channel to ActivityTracker. Detach undoes those steps and drops the anim
 * views. Two kinds of call are answered later: a VAP play keeps its Result until the anim listener
 * reports completion or failure, and a video play keeps its Result until onActivityResult sees
 * request code 31.
 */
package com.talvavia.ivy.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.startup.AppInitializer;

import com.ishumei.smantifraud.SmAntiFraud;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.referral.PrefHelper;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.talvavia.ivy.ExoVideoPlayerActivity;
import com.talvavia.ivy.R;
import com.talvavia.ivy.analytics.AnalyticsManager;
import com.talvavia.ivy.analytics.TrackHelper;
import com.talvavia.ivy.device.id.DeviceIdFacade;
import com.talvavia.ivy.util.settings.SystemSettingsHelper;
import com.talvavia.ivy.lifecycle.ActivityTracker;
import com.talvavia.ivy.payment.AlipayHelper;
import com.talvavia.ivy.startup.ThirdPartySdkInitializer;

import common.arch.core.util.Mapper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Backs the "talvavia_ivy_common" channel. It also listens for activity results so the video player's
 * return can answer the pending call.
 */
public class CommonChannelPlugin implements
        FlutterPlugin,
        ActivityAware,
        MethodChannel.MethodCallHandler,
        EventChannel.StreamHandler,
        PluginRegistry.ActivityResultListener {

    /**
     * Tag for every log line written by this plugin.
     */
    private static final String TAG = "CommonChannelPlugin";
    /**
     * engine provided
     */
    @Nullable
    private BinaryMessenger binaryMessenger;
    @Nullable
    private FlutterPlugin.FlutterAssets flutterAssets;

    /**
     * activity provided
     */
    @Nullable
    private Activity activity;
    @Nullable
    private ActivityPluginBinding activityBinding;

    /**
     * setup with engine binding attached
     */
    @Nullable
    private MethodChannel methodChannel;

    /**
     * anim view feature
     */
    @Nullable
    private MethodChannel.Result pendingAnimResult = null;
    @Nullable
    private AnimView animView;
    /**
     * Holds the overlay that playback makes visible and the listener hides again; cleared on
     * detach along with animView.
     */
    private ViewGroup animContainer;

    /**
     * video view feature
     */

    @Nullable
    private Mapper<String, String> assetPathResolver;
    /**
     * Set by playVideo and answered by onActivityResult; a second video play before the player
     * returns overwrites it.
     */
    @Nullable
    private MethodChannel.Result pendingVideoResult = null;

    private void openAppMarket(MethodChannel.Result result) {
        if (activity == null) {
            result.error("-1", "activity is null", null);
            return;
        }
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Opens the store screen in its own task rather than stacked inside this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.success(false);
        }
    }

    /**
     * Inflates the anim layout into the window content view. playVap calls this only while
     * animView is null, so later plays on the same activity reuse the same view.
     */
    private void initAnimView() {
        // Inflates into the window's content frame with attachToRoot true, so the layout is added
        // after the existing children and draws over the Flutter view.
        final Window window = activity.getWindow();
        ViewGroup content = window.findViewById(Window.ID_ANDROID_CONTENT);
        if (content != null) {
            activity.getLayoutInflater().inflate(R.layout.layout_anim_base, content, true);
            animView = content.findViewById(R.id.animView);
            animContainer = content.findViewById(R.id.animContainer);
        }
        // Completion and failure answer Flutter. Start and destroy are only logged. The listener
        // keeps its own container, as detaching from the activity clears the field.
        final ViewGroup container = animContainer;
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(int errorType, String errorMsg) {
                Log.i(TAG, "onFailed: errorType = " + errorType + " errorMsg = " + errorMsg);
                // View.post runs the hide and the reply on the main thread, whatever thread the
                // player calls back on.
                container.post(() -> {
                    container.setVisibility(View.GONE);
                    if (pendingAnimResult != null) {
                        pendingAnimResult.error(String.valueOf(errorType), errorMsg, null);
                    }
                    // Clearing after replying means each stored Result gets at most one reply, as
                    // a channel Result must not be answered twice.
                    pendingAnimResult = null;
                });
            }

            @Override
            public void onVideoComplete() {
                Log.i(TAG, "onVideoComplete: ");
                container.post(() -> {
                    container.setVisibility(View.GONE);
                    if (pendingAnimResult != null) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("status", "complete");
                        pendingAnimResult.success(result);
                    }
                    pendingAnimResult = null;
                });
            }

            @Override
            public void onVideoRender(int frameIndex, @Nullable AnimConfig animConfig) {

            }

            @Override
            public void onVideoStart() {
                Log.i(TAG, "onVideoStart: ");
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig animConfig) {
                Log.i(TAG, "onVideoConfigReady: ");
                // Returning true accepts the parsed config so playback goes on.
                return true;
            }

            @Override
            public void onVideoDestroy() {
                Log.i(TAG, "onVideoDestroy: ");
            }
        });
    }

    /**
     * A privacyStatus of 1 turns on LinkedME clipboard reading and privacy consent; a missing or
     * other value leaves both as they were. It then registers tracking super properties and runs
     * ThirdPartySdkInitializer through androidx.startup, which initializes a given component at
     * most once per process and returns the cached instance on later calls.
     */
    private void initThirdPartySdk(@NonNull MethodCall call) {
        Integer privacyStatus = call.argument("privacyStatus");
        // The null check comes first so a missing argument is not unboxed.
        if (privacyStatus != null && privacyStatus == 1) {
            PrefHelper.getInstance(activity.getApplicationContext()).setSwitchClipboard(true);
            LinkedME.getInstance().setPrivacyStatus(true);
        }

        TrackHelper.sharedInstance().registerSuperProperties(activity);

        AppInitializer.getInstance(activity).initializeComponent(ThirdPartySdkInitializer.class);
    }

    /**
     * Runs two checks: first whether any activity resolves the alipays scheme, and only if none
     * does, whether PackageManager knows the wallet package by name. Replies with the boolean, or
     * with error "-1" when no activity is attached.
     */
    private void checkAlipayInstalled(@NonNull MethodChannel.Result result) {
        if (activity == null) {
            result.error("-1", "activity is null", null);
            return;
        }
        PackageManager pm = activity.getPackageManager();

        // 支付宝的 scheme
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");

        // 检查是否能处理该 intent
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        boolean isAlipayAppInstalled = alipayIntent.resolveActivity(pm) != null;

        if (!isAlipayAppInstalled) {
            try {
                // 检查支付宝应用是否已安装
                isAlipayAppInstalled = pm.getPackageInfo("com.eg.android.AlipayGphone", PackageManager.GET_CONFIGURATIONS) != null;
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException is how PackageManager reports that the package is not
                // installed.
                isAlipayAppInstalled = false;
            }
        }

        result.success(isAlipayAppInstalled);
    }

    /**
     * A missing "ready" argument keeps the default false, which disables tracking.
     */
    private void setTrackReady(@NonNull MethodCall call) {
        boolean ready = false;
        if (call.hasArgument("ready")) {
            ready = call.argument("ready");
        }
        TrackHelper.sharedInstance().setEnabled(ready);
    }

    /**
     * The container is shown before startPlay so the first frames are visible; both views must
     * already be set by playVap.
     */
    private void startAnimPlayback(@NonNull String assetPath) {
        // show anim view
        animContainer.setVisibility(View.VISIBLE);
        // start animation play
        animView.startPlay(activity.getAssets(), assetPath);
    }

    /**
     * An empty asset is rejected before any view is created. The play call is answered only when
     * the animation completes or fails.
     */
    private void playVap(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String asset = call.argument("asset");
        if (TextUtils.isEmpty(asset)) {
            result.error("0", "asset is empty", null);
            return;
        }
        // The view inflated earlier on this activity is kept and played again.
        if (animView != null) {
            // reuse existing anim view
        } else {
            // create new anim view
            initAnimView();
        }

        // Stored before playback starts so the listener finds it however early it fires; a new
        // play while one is pending replaces the older Result.
        pendingAnimResult = result;

        // Tries an injected resolver first, then the Flutter asset lookup, which maps a Dart asset
        // name to its path inside the APK assets, and otherwise uses the name as given.
        String assetPath;
        if (assetPathResolver != null) {
            assetPath = assetPathResolver.apply(asset);
        } else if (flutterAssets != null) {
            assetPath = flutterAssets.getAssetFilePathByName(asset);
        } else {
            assetPath = asset;
        }
        // The integer is an ordinal into ScaleType.values(), so the Dart side must follow the
        // enum's declaration order; 0 picks the first constant.
        ScaleType scaleType = ScaleType.FIT_CENTER;
        if (call.hasArgument("scaleType")) {
            int scaleTypeInt = call.argument("scaleType");
            scaleType = ScaleType.values()[scaleTypeInt];
        }
        animView.setScaleType(scaleType);
        startAnimPlayback(assetPath);
    }

    /**
     * Picks one source in order: mediaUrl; otherwise localPath if that file exists, else netPath;
     * otherwise netPath. For example, localPath "/sdcard/a.mp4" that does not exist plus a
     * non-empty netPath plays netPath. If nothing yields a URI, it replies with error "-2".
     */
    private void playVideo(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (activity == null) {
            result.error("-1", "activity is null", null);
            return;
        }
        String mediaUrl = call.argument("mediaUrl");
        String localPath = call.argument("localPath");
        String netPath = call.argument("netPath");
        Boolean trackPlaybackProgress = call.argument("trackPlaybackProgress");
        Intent intent = new Intent(activity, ExoVideoPlayerActivity.class);
        if (!TextUtils.isEmpty(mediaUrl)) {
            intent.setData(Uri.parse(mediaUrl));
        } else if (!TextUtils.isEmpty(localPath)) {
            File localFile = new File(localPath);
            if (localFile.exists()) {
                intent.setData(Uri.fromFile(localFile));
            } else if (!TextUtils.isEmpty(netPath)) {
                intent.setData(Uri.parse(netPath));
            }
        } else if (!TextUtils.isEmpty(netPath)) {
            intent.setData(Uri.parse(netPath));
        }
        if (intent.getData() == null) {
            result.error("-2", "path is null", null);
            return;
        }
        // The extra is added only when the caller sends the flag, so the player's own default
        // applies otherwise.
        if (trackPlaybackProgress != null) {
            intent.putExtra("extra.track.playback.progress", trackPlaybackProgress);
        }
        pendingVideoResult = result;
        // Request code 31 ties this launch to the branch in onActivityResult.
        activity.startActivityForResult(intent, 31);
        // Uses a custom enter animation for the player and 0 for no exit animation.
        activity.overridePendingTransition(R.anim.config_translucent_open_enter, 0);
    }

    /**
     * Answers the stored video Result with null whatever resultCode the player returns. Returning
     * true only for code 31 marks that result as handled; other codes return false so other
     * listeners can take them.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 31) {
            if (pendingVideoResult != null) {
                pendingVideoResult.success(null);
            }
            pendingVideoResult = null;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Without this registration onActivityResult is never called for the player launched by
        // playVideo.
        binding.addActivityResultListener(this);
        activityBinding = binding;

        // Passes the channel stored at engine attach, so it is set only if the engine was attached
        // first.
        ActivityTracker.getSharedInstance().attach(activity, methodChannel);
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        binaryMessenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry();
        flutterAssets = binding.getFlutterAssets();

        final MethodChannel channel = new MethodChannel(binaryMessenger, "talvavia_ivy_common");
        channel.setMethodCallHandler(this);
        new EventChannel(binaryMessenger, "talvavia_ivy_common_event").setStreamHandler(this);
        // Kept so onAttachedToActivity can hand it to ActivityTracker.
        methodChannel = channel;
    }

    @Override
    public void onCancel(Object arguments) {

    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) {
            activityBinding.removeActivityResultListener(this);
            activityBinding = null;
        }
        // The anim view belongs to this activity's window; the next play inflates it anew.
        animView = null;
        animContainer = null;

        ActivityTracker.getSharedInstance().release();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Goes through the full detach, so after a config change the next VAP play inflates its
        // views again on the new activity's window.
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {

    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Most cases reply at once, and calls with no value to return reply success(null) after
        // their work. The alipay, isAliPayInstalled, goToAppMarket, startPlayVap and
        // startVideoPlay cases reply through their helpers, some of them later.
        switch (call.method) {
            case "getDeviceId":
                result.success(DeviceIdFacade.getDeviceId());
                break;
            case "goAppSetting":
                SystemSettingsHelper.openAppSettings(activity);
                result.success(null);
                break;
            case "goNotification":
                SystemSettingsHelper.openNotificationSettings(activity, 1);
                result.success(null);
                break;
            case "onLogin":
                String uid = call.argument("uid");
                AnalyticsManager.getInstance().onLogin(uid);
                result.success(null);
                break;
            case "onRegister":
                String registeredUid = call.argument("uid");
                AnalyticsManager.getInstance().onRegister(registeredUid);
                result.success(null);
                break;
            case "getTdid":
                result.success(AnalyticsManager.getInstance().getTdid());
                break;
            case "alipay":
                String payInfo = call.argument("payInfo");
                AlipayHelper.pay(activity, payInfo, result);
                break;
            case "isAliPayInstalled":
                checkAlipayInstalled(result);
                break;
            case "getTinkerId":
                result.success(TinkerManager.getTinkerId());
                break;
            case "getNewTinkerId":
                result.success(TinkerManager.getNewTinkerId());
                break;
            case "getNotificationAuthorizationStatus":
                // Replies null and does nothing on this side.
                result.success(null);
                break;
            case "isRegisteredForRemoteNotifications":
                result.success(null);
                break;
            case "appLaunchCheckResumeAppleServiceIAP":
                result.success(null);
                break;
            case "goToAppMarket":
                openAppMarket(result);
                break;
            case "initThirdPartySdk":
                initThirdPartySdk(call);
                result.success(null);
                break;
            case "startPlayVap":
                playVap(call, result);
                break;
            case "startVideoPlay":
                playVideo(call, result);
                break;
            case "setTrackIsReady":
                setTrackReady(call);
                result.success(null);
                break;
            case "isFlutterViewTopmost":
                // True when the tracker's top activity is the one this plugin is attached to.
                result.success(ActivityTracker.getSharedInstance().isTopActivity(activity));
                break;
            case "getTopmostViewName":
                result.success(ActivityTracker.getSharedInstance().getTopActivityName());
                break;
            case "isTopmostViewResumed":
                Activity topAnyActivity = ActivityTracker.getSharedInstance().getTopActivity();
                boolean topIsResumed = false;
                // A top activity that is not a LifecycleOwner reports false. RESUMED is the
                // highest lifecycle state, so isAtLeast is true only when the top activity is
                // resumed.
                if (topAnyActivity != null && topAnyActivity instanceof LifecycleOwner) {
                    topIsResumed = ((LifecycleOwner) topAnyActivity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
                }
                result.success(topIsResumed);
                break;
            case "commit":
                // Replies true without doing any work.
                result.success(true);
                break;
            case "getSupportedAbis":
                // Replies with a fixed ABI string, not one read from the device.
                result.success("armeabi-v7a");
                break;
            case "getSmDeviceId":
                result.success(SmAntiFraud.getDeviceId());
                break;
            default:
                // notImplemented makes the Dart caller see a MissingPluginException.
                Log.e(TAG, "onMethodCall: " + call.method + " notImplemented");
                result.notImplemented();
                break;
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Reattaching repeats the full attach, so the result listener is registered again on the
        // new binding.
        onAttachedToActivity(binding);
    }
}
