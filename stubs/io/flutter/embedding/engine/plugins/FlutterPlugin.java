// Stand-in for Flutter's io.flutter.embedding.engine.plugins.FlutterPlugin (the embedding is not
// served): the engine hands each added plugin its messenger and asset lookup.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        private final BinaryMessenger binaryMessenger;
        private final FlutterAssets flutterAssets;

        public FlutterPluginBinding(BinaryMessenger binaryMessenger, FlutterAssets flutterAssets) {
            this.binaryMessenger = binaryMessenger;
            this.flutterAssets = flutterAssets;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            // Always null, unlike Flutter's binding, which gives the engine's platform view
            // registry.
            return null;
        }

        public FlutterAssets getFlutterAssets() {
            return flutterAssets;
        }
    }

    interface FlutterAssets {
        /** The path in the APK's assets of a Dart asset, as Flutter's build puts it. */
        String getAssetFilePathByName(String assetFileName);
    }
}
