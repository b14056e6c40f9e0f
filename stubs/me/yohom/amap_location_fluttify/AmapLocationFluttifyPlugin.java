package me.yohom.amap_location_fluttify;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the amap_location_fluttify Flutter plugin (not served), which the generated plugin
 * registrant adds to the engine: there is no location service here, so it answers every call
 * not-implemented.
 */
public class AmapLocationFluttifyPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Registers no channel, unlike the real plugin, so Dart never reaches onMethodCall.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
