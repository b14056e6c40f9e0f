/*
 * Adds the plugins to the given engine's registry, the location plugin first and then the
 * face-check plugin.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * What the Flutter tool generates from the Dart packages' plugins (pubspec): the location plugin
 * MainActivity looks up and the app's face-check plugin. FlutterActivity calls it before
 * MainActivity adds its own plugins.
 */
@Keep
public final class GeneratedPluginRegistrant {
    /**
     * Each call creates fresh plugin instances, so another engine gets its own objects.
     */
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new me.yohom.amap_location_fluttify.AmapLocationFluttifyPlugin());
        flutterEngine.getPlugins().add(new com.talvavia.ivy.plugins.cloudface.CloudFacePlugin());
    }
}
