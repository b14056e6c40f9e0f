/*
 * Bridges a Flutter method channel named flutter_cloudface to the WbCloudFaceVerifySdk singleton
 * for face verification. Calls arrive in onMethodCall, which routes them to two paths. initAdvSdk
 * checks the arguments, builds a config Bundle and logs in to the SDK. startWbFaceVerifySdk
 * launches verification. Each reply goes back later through the Result held by InitCallback or
 * StartCallback. Both paths read the shared activity field, which the ActivityAware hooks set and
 * clear, so a call made while no activity is attached fails at once.
 */
package com.talvavia.ivy.plugins.cloudface

import android.app.Activity
import android.os.Bundle
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** 腾讯云人脸核身 Flutter 插件 */
class CloudFacePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Created in onAttachedToEngine; onDetachedFromEngine only unregisters the handler and leaves
     * this object set.
     */
    private lateinit var channel: MethodChannel
    /**
     * Null between a detach and the next attach, including during configuration changes; both SDK
     * calls refuse to run without it.
     */
    private var activity: Activity? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_cloudface")
        channel.setMethodCallHandler(this)
    }

    /**
     * Any method name other than the two listed gets notImplemented, so Dart sees a missing-method
     * error rather than an error reply with code 0.
     */
    override fun onMethodCall(call: MethodCall, result: Result) = when (call.method) {
        "initAdvSdk" -> initAdvSdk(call, result)
        "startWbFaceVerifySdk" -> startFaceVerify(result)
        else -> result.notImplemented()
    }

    private fun initAdvSdk(call: MethodCall, result: Result) {
        // Copied to a local so the null check smart-casts, since the field can be cleared when the
        // activity detaches.
        val activity = this.activity
        if (activity == null) {
            result.error("0", "activity == null", null)
            return
        }

        // Missing arguments fall back to defaults; most default to an empty string, which the
        // checks below reject with error code 0.
        val faceId = call.argument<String>("faceId") ?: ""
        val agreementNo = call.argument<String>("agreementNo") ?: ""
        val openApiAppId = call.argument<String>("openApiAppId") ?: ""
        // Because of this default, the empty check on openApiAppVersion fires only when the caller
        // sends an explicit empty string.
        val openApiAppVersion = call.argument<String>("openApiAppVersion") ?: "1.0.0"
        val openApiNonce = call.argument<String>("openApiNonce") ?: ""
        val openApiUserId = call.argument<String>("openApiUserId") ?: ""
        val openApiSign = call.argument<String>("openApiSign") ?: ""
        val keyLicence = call.argument<String>("keyLicence") ?: ""
        val compareType = call.argument<String>("compareType") ?: "idCard"
        val showSuccessPage = call.argument<Boolean>("showSuccessPage") ?: false
        val showFailPage = call.argument<Boolean>("showFailPage") ?: false
        val isRecordVideo = call.argument<Boolean>("isRecordVideo") ?: false
        val isPlayVoice = call.argument<Boolean>("isPlayVoice") ?: false


        // The checks run in order and report only the first empty field found.
        if (agreementNo.isEmpty()) {
            result.error("0", "agreementNo is empty", null)
            return
        }
        if (openApiAppId.isEmpty()) {
            result.error("0", "openApiAppId is empty", null)
            return
        }
        if (openApiAppVersion.isEmpty()) {
            result.error("0", "openApiAppVersion is empty", null)
            return
        }
        if (openApiNonce.isEmpty()) {
            result.error("0", "openApiNonce is empty", null)
            return
        }
        if (openApiUserId.isEmpty()) {
            result.error("0", "openApiUserId is empty", null)
            return
        }
        if (openApiSign.isEmpty()) {
            result.error("0", "openApiSign is empty", null)
            return
        }
        if (keyLicence.isEmpty()) {
            result.error("0", "keyLicence is empty", null)
            return
        }
        // faceId is required only for the idCard compare type; for example, compareType none with
        // an empty faceId passes, and the empty faceId is still sent in InputData.
        if (compareType == "idCard" && faceId.isEmpty()) {
            result.error("0", "faceId is empty but compareType is $compareType", null)
            return
        }

        val config = Bundle();
        // The verification mode is fixed to GRADE and is not taken from the call arguments.
        config.putSerializable(
            "inputData", com.webank.facelight.api.WbCloudFaceVerifySdk.InputData(
                faceId,
                agreementNo,
                openApiAppId,
                openApiAppVersion,
                openApiNonce,
                openApiUserId,
                openApiSign,
                com.webank.facelight.process.FaceVerifyStatus.Mode.GRADE,
                keyLicence
            )
        )
        config.putBoolean("showSuccessPage", showSuccessPage)
        config.putBoolean("showFailPage", showFailPage)
        // colorMode, customerLongTip and isEnableLog are fixed values that Dart cannot change.
        config.putString("colorMode", "white")
        // The Dart key isRecordVideo becomes the SDK key videoUpload, and isPlayVoice becomes
        // playVoice.
        config.putBoolean("videoUpload", isRecordVideo)
        config.putBoolean("playVoice", isPlayVoice)

        config.putString("customerLongTip", "该服务由腾讯云提供，示例应用不会存储你的认证信息")
        config.putString("compareType", compareType)
        config.putBoolean("isEnableLog", false)

        Log.i("FlutterCloudfacePlugin", "WbCloudFaceVerifySdk initAdvSdk")
        // The reply is deferred: InitCallback answers result when the SDK reports login success or
        // failure.
        com.webank.facelight.api.WbCloudFaceVerifySdk.getInstance().initAdvSdk(activity, config, InitCallback(result))
    }

    private fun startFaceVerify(result: Result) {
        val activity = this.activity
        if (activity == null) {
            result.error("0", "activity == null", null)
            return
        }
        Log.i("FlutterCloudfacePlugin", "WbCloudFaceVerifySdk startWbFaceVerifySdk")
        // Uses the same singleton that initAdvSdk logged in; StartCallback replies when
        // verification finishes.
        com.webank.facelight.api.WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, StartCallback(result))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    /**
     * Clearing the activity here means calls made during a rotation fail until
     * onReattachedToActivityForConfigChanges sets it again.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) =
        onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        this.activity = null
    }

    /**
     * A login failure is sent through result.success with isSuccess false and an error map, not
     * through result.error, so Dart must inspect the map to tell success from failure.
     */
    class InitCallback(private val result: Result) : com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener {
        override fun onLoginSuccess() {
            result.success(SdkResult(true).toMap())
        }

        override fun onLoginFailed(error: com.webank.facelight.api.result.WbFaceError?) {
            result.success(SdkResult(false, error).toMap())
        }
    }

    class StartCallback(private val result: Result) : com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener {
        override fun onFinish(resultRecord: com.webank.facelight.api.result.WbFaceVerifyResult?) {
            // A null record becomes a null success reply rather than an error.
            if (resultRecord != null) {
                result.success(resultToJson(resultRecord))
            } else {
                result.success(null)
            }
        }
    }
}
