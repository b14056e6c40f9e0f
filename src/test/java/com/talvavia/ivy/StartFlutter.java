/*
 * Builds the root MainActivity under Robolectric, wraps it in a DartSide, and sends method calls
 * through it one at a time. Each send pumps the main looper until the answer is in or five seconds
 * pass, then prints channel, method, arguments and answer. Without -Dmethod a fixed sequence runs;
 * with it exactly one call is sent. arguments() turns comma-separated key=value text into the
 * ordered map each call carries.
 */
package com.talvavia.ivy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Flutter version in its host (README): Robolectric builds this version's application (root
 * IvyApplicationWrapper, Tinker, IvyApplication), launches the root MainActivity, whose engine is the
 * stand-in in stubs/io/flutter, and sends method calls on the channels as Dart would, printing each
 * answer. -Dchannel=NAME -Dmethod=NAME -Dargs=key=value,... sends one call of your own instead
 * (a value true/false or a whole number is sent as such).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IvyApplicationWrapper.class)
public class StartFlutter {
    /**
     * Channel of the built-in sequence, and the channel used when -Dmethod is given without
     * -Dchannel.
     */
    private static final String COMMON = "talvavia_ivy_common";

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartSide dart = new DartSide(activity);
        // The empty default is what selects the built-in sequence; any non-empty -Dmethod sends
        // that one call and returns before it.
        String method = System.getProperty("method", "");
        if (!method.isEmpty()) {
            send(dart, System.getProperty("channel", COMMON), method, arguments(System.getProperty("args", "")));
            return;
        }
        // getDeviceId is sent twice in a row, so the two printed answers can be compared.
        send(dart, COMMON, "getDeviceId", null);
        send(dart, COMMON, "getDeviceId", null);
        send(dart, COMMON, "getTopmostViewName", null);
        send(dart, COMMON, "getSupportedAbis", null);
        send(dart, COMMON, "initThirdPartySdk", arguments("privacyStatus=1"));
        send(dart, COMMON, "getSmDeviceId", null);
        // A method name the channel has no case for, so the printed line shows how an unhandled
        // call is answered.
        send(dart, COMMON, "noSuchMethod", null);
        send(dart, "plugins.ivy.talvavia.com/message_notification", "scheduleCachedMessages", null);
        send(dart, "flutter_cloudface", "initAdvSdk", arguments("faceId=f1,agreementNo=order-1,openApiAppId=app-1"));
    }

    /** Sends the call and lets the main looper run until it is answered (at most 5 s: a screen it opens answers when it closes). */
    private static void send(DartSide dart, String channel, String method, Map<String, Object> arguments) throws InterruptedException {
        DartSide.Answer answer = dart.call(channel, method, arguments);
        // Checks the answered flag before every pass and sleeps 20 ms between passes so work on
        // other threads can post its reply. When the deadline passes the loop just ends without
        // throwing, and whatever the answer holds is printed.
        for (long end = System.currentTimeMillis() + 5000; !answer.answered && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A null argument map prints as nothing rather than "null".
        System.out.println(channel + " " + method + " " + (arguments == null ? "" : arguments) + " -> " + answer);
    }

    /**
     * Example: "privacyStatus=1" gives {privacyStatus=Integer 1}, and
     * "faceId=f1,agreementNo=order-1" gives two String values in that order. Empty text splits to
     * one empty piece with no '=', so the result is an empty map, never null. Pieces without '='
     * are dropped, a repeated key keeps its last value, and the split limit of 2 keeps any later
     * '=' inside the value.
     */
    private static Map<String, Object> arguments(String text) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (String pair : text.split(",")) {
            String[] keyAndValue = pair.split("=", 2);
            if (keyAndValue.length == 2) {
                String value = keyAndValue[1];
                // Only lowercase true and false become Booleans. At most nine digits with an
                // optional minus become Integers, so Integer.valueOf cannot overflow; a ten-digit
                // number stays a String.
                arguments.put(keyAndValue[0], value.equals("true") || value.equals("false") ? Boolean.valueOf(value) : value.matches("-?\\d{1,9}") ? Integer.valueOf(value) : value);
            }
        }
        return arguments;
    }
}
