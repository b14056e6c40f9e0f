// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the embedding is not served):
// the engine's messenger. The Dart UI is not in the repo, so its side is played by whoever holds the
// engine (a test, the README example): dartCall sends a method call as Dart would and hands the
// answer back, dartHandler receives what the platform sends to Dart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    /** The message sent to a channel before Dart set its handler: Flutter's channel buffer keeps one, the newest. */
    private final Map<String, Map.Entry<MethodCall, MethodChannel.Result>> buffered = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** No Dart side here listens on a stream (its UI is not in the repo), so the handler is not kept. */
    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
    }

    /**
     * A message to a channel Dart has no handler on yet waits in the channel's buffer until the handler
     * comes, as in Flutter; one it pushes out of the buffer is answered not-implemented.
     */
    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.Result result = callback != null ? callback : new Ignored();
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            // Runs the Dart handler at once on the calling thread, so the result can come before
            // send returns; in Flutter the call reaches Dart later.
            dart.onMethodCall(call, result);
            return;
        }
        Map.Entry<MethodCall, MethodChannel.Result> dropped = buffered.put(channel, new AbstractMap.SimpleEntry<>(call, result));
        if (dropped != null) {
            dropped.getValue().notImplemented();
        }
    }

    /** The Dart side calls a method on the channel; a channel without a handler answers not-implemented. */
    public void dartCall(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        // Runs at once on the caller's thread; Flutter delivers a Dart call to the handler on the
        // platform thread.
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** The Dart side's handler of the calls the platform makes on the channel; a buffered one reaches it now. */
    public void dartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
        Map.Entry<MethodCall, MethodChannel.Result> message = buffered.remove(channel);
        if (message != null) {
            handler.onMethodCall(message.getKey(), message.getValue());
        }
    }

    private static final class Ignored implements MethodChannel.Result {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    }
}
