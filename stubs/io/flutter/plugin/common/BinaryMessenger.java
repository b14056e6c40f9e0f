// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (the embedding is not served). The
// engine carries method calls and stream subscriptions between the platform side and the Dart side as
// objects (no byte codec): channels register their handlers here by channel name.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's, which passes ByteBuffer messages, this stub passes MethodCall objects and
 * handlers.
 */
public interface BinaryMessenger {
    /** A platform-side handler for the calls Dart makes on this channel (null removes it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A platform-side stream handler for Dart's listen/cancel on this channel (null removes it). */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** A call from the platform to Dart; the callback (may be null) gets Dart's answer. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
