/*
 * Drives a MainActivity's Flutter engine from the Dart side. call sends a method call to the
 * platform and returns an Answer that fills in when the platform replies, and listen records what
 * the platform sends to Dart on a channel.
 */
package com.talvavia.ivy;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** Plays the Dart side of the Flutter version's engine (its Dart UI is not in the repo). */
public final class DartSide {
    private final DartExecutor dart;

    public DartSide(MainActivity activity) {
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    /** Calls the method on the channel as Dart does, with a Map of arguments or null. */
    public Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        // The platform may answer later, so callers check answered before reading value or the
        // error fields.
        dart.dartCall(channel, method, arguments, answer);
        return answer;
    }

    /** The calls the platform makes to Dart on the channel from now on, each answered with null. */
    public List<MethodCall> listen(String channel) {
        List<MethodCall> calls = new ArrayList<>();
        // Each call is recorded and then answered with success(null), so the platform side sees it
        // as handled. The returned list keeps growing as calls arrive.
        dart.dartHandler(channel, (call, result) -> {
            calls.add(call);
            result.success(null);
        });
        return calls;
    }

    /** The platform's answer to one call: a value, an error, or not implemented. */
    public static final class Answer implements MethodChannel.Result {
        public boolean answered;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            answered = true;
            errorCode = code;
            errorMessage = message;
        }

        @Override
        public void notImplemented() {
            answered = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            // Checked in this order: unanswered, not implemented, error, then value. A success
            // with null therefore prints "null".
            return !answered ? "(no answer yet)" : notImplemented ? "not implemented"
                    : errorCode != null ? "error " + errorCode + ": " + errorMessage : String.valueOf(value);
        }
    }
}
