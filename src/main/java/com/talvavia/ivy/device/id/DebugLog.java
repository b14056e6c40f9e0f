package com.talvavia.ivy.device.id;

/**
 * Both methods are empty, so every log call in this package discards its message and error.
 */
public class DebugLog {
    public static void log(String msg) {
    }

    public static void logError(String msg, Throwable error) {
    }
}
