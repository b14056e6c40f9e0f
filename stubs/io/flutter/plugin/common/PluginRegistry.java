// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (the embedding is not served): the
// listener a plugin adds to hear its activity's results.
package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Only ActivityResultListener; Flutter's declares more.
 */
public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
