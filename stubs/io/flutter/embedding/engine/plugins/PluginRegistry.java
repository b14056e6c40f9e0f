// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry (the embedding is not
// served): the engine's plugins, one per class.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
