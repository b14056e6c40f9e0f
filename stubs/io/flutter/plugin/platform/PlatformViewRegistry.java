// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewRegistry (the embedding is not served);
// no plugin here registers a platform view.
package io.flutter.plugin.platform;

/**
 * Lacks Flutter's registerViewFactory.
 */
public interface PlatformViewRegistry {
}
