// Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity (the embedding is not served):
// it makes its engine with the shell arguments, lets the subclass configure it (the generated plugin
// registrant first, as Flutter does), attaches the engine's plugins to itself, hands activity results
// to them and cleans the engine up when it goes. Like Flutter's, it is a LifecycleOwner whose lifecycle
// follows the activity's (AndroidX's ReportFragment reports it, as for AndroidX's own activities). The
// Dart UI is not in the repo: the screen stays empty.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterShellArgs;

public class FlutterActivity extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportFragment.injectIfNeededIn(this);
        flutterEngine = new FlutterEngine(this, getFlutterShellArgs().toArray());
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(this);
        setContentView(new FrameLayout(this));
    }

    /** Registers the plugins of the app's Dart packages, when the Flutter tool generated the registrant. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getDeclaredMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            // no Dart packages with plugins
        }
    }

    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterShellArgs getFlutterShellArgs() {
        // Always empty here; Flutter's reads shell flags from the launch intent.
        return new FlutterShellArgs();
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        flutterEngine.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Always a full detach, even on a configuration change, where Flutter's activity detaches
        // plugins only for the change and reattaches them.
        flutterEngine.detachFromActivity();
        cleanUpFlutterEngine(flutterEngine);
        flutterEngine.destroy();
        super.onDestroy();
    }
}
