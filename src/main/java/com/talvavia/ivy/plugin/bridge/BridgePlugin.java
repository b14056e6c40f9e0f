/*
 * Flutter plugin whose attach and detach callbacks are empty, so registering it with an engine
 * sets up no channel and holds no engine state.
 */
package com.talvavia.ivy.plugin.bridge;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The bridge plugin MainActivity adds; nothing in the repo says what its channel carries, so it only
 * joins the engine.
 */
public class BridgePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
