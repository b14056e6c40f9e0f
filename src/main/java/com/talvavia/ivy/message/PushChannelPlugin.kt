/*
 * Connects the Flutter engine to NotificationRouter. Attaching creates the message_notification
 * MethodChannel, makes this plugin its call handler and hands the channel to the router. Detaching
 * clears both, so the router caches incoming messages again. Dart code calls
 * scheduleCachedMessages to deliver what was cached while no channel was set.
 */
package com.talvavia.ivy.message

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class PushChannelPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.getBinaryMessenger()
        channel = MethodChannel(
            messenger,
            "plugins.ivy.talvavia.com/message_notification"
        )
        channel?.setMethodCallHandler(this)
        // From here on, dispatched messages go straight to Dart instead of the pending list.
        NotificationRouter.sharedInstance.setChannel(channel)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        NotificationRouter.sharedInstance.setChannel(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "scheduleCachedMessages" -> {
                // Sends any cached messages over the current channel, then answers with null;
                // nothing is sent if the channel has been cleared.
                NotificationRouter.sharedInstance.flushPending()
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Only reads the activity; nothing is stored, so the detach callbacks have nothing to
        // undo.
        binding.getActivity()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
    }
}
