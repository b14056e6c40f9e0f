// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the embedding is not served):
// the engine's messenger. The Dart UI is not in the repo, so its side is played by whoever holds the
// engine (a test, the README example): dartCall sends a method call as Dart would and hands the
// answer back, dartHandler receives what the platform sends to Dart, dartListen subscribes to a stream.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        if (handler == null) {
            streamHandlers.remove(channel);
        } else {
            streamHandlers.put(channel, handler);
        }
    }

    /** A channel Dart has no handler on answers not-implemented, as Flutter does. */
    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMethodCall(call, callback != null ? callback : new Ignored());
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** The Dart side calls a method on the channel; a channel without a handler answers not-implemented. */
    public void dartCall(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** The Dart side's handler of the calls the platform makes on the channel. */
    public void dartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The Dart side listens on the channel's stream; events reach the sink. */
    public void dartListen(String channel, Object arguments, EventChannel.EventSink events) {
        streamHandlers.get(channel).onListen(arguments, events);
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
