// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the embedding is not served; no
// Dart VM runs here, so the shell arguments are not used): it keeps the messenger and the plugins,
// attaches each plugin to itself and, while an activity is attached, to the activity.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public FlutterEngine(Context context, String[] dartVmArgs) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(dartExecutor, assetFileName -> "flutter_assets/" + assetFileName);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return new PluginRegistry() {
            @Override
            public void add(FlutterPlugin plugin) {
                if (plugins.containsKey(plugin.getClass())) {
                    return;
                }
                plugins.put(plugin.getClass(), plugin);
                plugin.onAttachedToEngine(pluginBinding);
                if (activityBinding != null && plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }

            @Override
            public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
                return plugins.get(pluginClass);
            }
        };
    }

    public void attachToActivity(Activity activity) {
        // A second attach replaces the binding without detaching plugins from the first activity;
        // Flutter detaches the earlier one first.
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        // Plugins are not detached from an attached activity here, unlike Flutter's destroy, which
        // does that before detaching them from the engine.
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }
}
