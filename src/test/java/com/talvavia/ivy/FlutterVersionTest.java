/*
 * Runs the Flutter build under Robolectric with IvyApplicationWrapper as the application. It
 * drives MainActivity's engine through DartSide on the common channel and the message-notification
 * channel. Each test launches its own activity and destroys it at the end. Device ids are checked
 * across a simulated restart made by resetting static fields. Answers that come later or through
 * other activities are awaited by pumping the main looper or by delivering activity results by
 * hand.
 */
package com.talvavia.ivy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import backend.BackendServer;

import com.google.android.exoplayer2.ui.PlayerView;
import com.microquation.linkedme.android.util.LinkProperties;
import com.talvavia.ivy.channel.CommonChannelPlugin;
import com.talvavia.ivy.storage.StorageDirs;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

/** The Flutter version run as its host runs it: its application, MainActivity, and Dart's calls. */
@Config(application = IvyApplicationWrapper.class)
public class FlutterVersionTest extends AppTestCase {
    private static final String COMMON = "talvavia_ivy_common";
    private static final String PUSH = "plugins.ivy.talvavia.com/message_notification";

    /** This version keeps no base-URL setting: the backend stand-in only runs. */
    @Before
    @Override
    public void startServer() throws Exception {
        // Overrides the base class so no base_url preference is written. The inherited stopServer
        // still stops the server after each test.
        server = BackendServer.start();
    }

    private static ActivityController<MainActivity> launch() {
        // setup drives the activity through create, start and resume, so it is visible and on top
        // when the test begins.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startsAndAnswersDart() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = launch();
        DartSide dart = new DartSide(main.get());

        // The storage root is the app's external files directory with a trailing slash, and it is
        // already set once the activity is up.
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath() + "/", StorageDirs.rootDir);
        assertEquals("MainActivity", dart.call(COMMON, "getTopmostViewName", null).value);
        assertEquals(true, dart.call(COMMON, "isTopmostViewResumed", null).value);
        assertEquals(true, dart.call(COMMON, "isFlutterViewTopmost", null).value);
        // A method the channel does not handle answers notImplemented rather than an error.
        assertTrue(dart.call(COMMON, "openTheDoor", null).notImplemented);

        // The user agrees to the privacy terms: the SDKs that waited for it start.
        dart.call(COMMON, "initThirdPartySdk", Map.of("privacyStatus", 1));
        assertFalse(((String) dart.call(COMMON, "getSmDeviceId", null).value).isEmpty());
        main.destroy();
    }

    @Test
    public void alipayAnswersUnpaid() {
        ActivityController<MainActivity> main = launch();
        DartSide.Answer answer = new DartSide(main.get()).call(COMMON, "alipay", Map.of("payInfo", "app_id=1&out_trade_no=order-1"));
        // The payment answer arrives asynchronously, so the test pumps the main looper until it
        // comes. It only requires a resultStatus other than 9000.
        waitFor(() -> answer.answered);
        assertNotEquals("9000", ((Map<?, ?>) answer.value).get("resultStatus"));
        main.destroy();
    }

    @Test
    public void animationAnswersWhenItFailsAndFollowsARotation() {
        ActivityController<MainActivity> main = launch();
        DartSide dart = new DartSide(main.get());
        DartSide.Answer answer = dart.call(COMMON, "startPlayVap", Map.of("asset", "missing.mp4"));
        // Running pending main-thread work lets the failed playback report its error code and hide
        // the container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10003", answer.errorCode);
        assertEquals(View.GONE, main.get().findViewById(R.id.animContainer).getVisibility());

        // A rotation: Flutter moves the engine's plugins from the old activity to the new one.
        ActivityController<MainActivity> rotated = launch();
        CommonChannelPlugin plugin = (CommonChannelPlugin) main.get().getFlutterEngine().getPlugins().get(CommonChannelPlugin.class);
        plugin.onDetachedFromActivityForConfigChanges();
        plugin.onReattachedToActivityForConfigChanges(new ActivityPluginBinding(rotated.get()));
        // After the reattach, startPlayVap must add animView to the rotated activity rather than
        // the old one.
        dart.call(COMMON, "startPlayVap", Map.of("asset", "missing.mp4"));
        assertNotNull(rotated.get().findViewById(R.id.animView));
        rotated.destroy();
        main.destroy();
    }

    @Test
    public void deviceIdStaysAfterARestart() throws Exception {
        // ANDROID_ID is set before the first restart, so the id made in that run is built from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f1e2d3c4b5a");
        restartProcess();
        ActivityController<MainActivity> main = launch();
        Object id = new DartSide(main.get()).call(COMMON, "getDeviceId", null).value;
        // A fresh id starts with android_, then the ANDROID_ID, then _uuid_. A second call in the
        // same process returns the same value.
        assertTrue(((String) id).startsWith("android_5f1e2d3c4b5a_uuid_"));
        assertEquals(id, new DartSide(main.get()).call(COMMON, "getDeviceId", null).value);
        main.destroy();

        restartProcess();
        // After the second restart ANDROID_ID changes, yet the id stays the stored one, so the
        // stored value wins over the current ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0a0b0c0d0e0f");
        main = launch();
        assertEquals(id, new DartSide(main.get()).call(COMMON, "getDeviceId", null).value);
        main.destroy();
    }

    /** A new process: the device id classes start over; what they stored stays. */
    private static void restartProcess() throws Exception {
        set(deviceIdProvider(), "deviceId", "");
        set(deviceIdProvider(), "uuid", "");
        set(deviceIdProvider(), "cachedDid", null);
        set(Class.forName("com.talvavia.ivy.device.id.UuidGenerator"), "cachedUuid", "");
    }

    /**
     * Looked up by name and written by reflection, so renaming these classes or their static
     * fields breaks restartProcess at run time.
     */
    private static Class<?> deviceIdProvider() throws ClassNotFoundException {
        return Class.forName("com.talvavia.ivy.device.id.DeviceIdProvider");
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver means this helper can only set static fields.
        field.set(null, value);
    }

    @Test
    public void aNotificationTappedWhileRunningReachesDart() {
        // The one that started the app waits until Dart's handler is set.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("JMessageExtra", "{\"msg_id\":\"m0\",\"n_extras\":{\"msg_type\":\"like\",\"uid\":\"11\"}}")).setup();
        // The notification from the launch intent is held until a handler is set, so it is already
        // in the list when listen returns.
        List<MethodCall> arrived = new DartSide(main.get()).listen(PUSH);
        assertEquals("11", arrived.get(0).argument("uid"));
        // A second notification delivered to the running activity goes through newIntent and
        // reaches Dart at once, with msg_type and uid taken from n_extras.
        main.newIntent(new Intent().putExtra("JMessageExtra", "{\"msg_id\":\"m1\",\"rom_type\":2,\"n_extras\":{\"msg_type\":\"chat\",\"uid\":\"12\"}}"));
        assertEquals(2, arrived.size());
        assertEquals("chat", arrived.get(1).argument("msg_type"));
        assertEquals("12", arrived.get(1).argument("uid"));
        main.destroy();
    }

    @Test
    public void aLinkOpenedBeforeDartAttachesArrivesOnceWhenDartAsks() {
        launch().destroy();
        LinkProperties link = new LinkProperties().addControlParameter("msg_type", "like").addControlParameter("uid", "12");
        // MiddleActivity finishes during setup, and the link it received is kept for later.
        assertTrue(Robolectric.buildActivity(MiddleActivity.class, new Intent().putExtra("lmLinkProperties", link)).setup().get().isFinishing());

        ActivityController<MainActivity> main = launch();
        DartSide dart = new DartSide(main.get());
        List<MethodCall> arrived = dart.listen(PUSH);
        // Nothing is sent while Dart has not asked, even though a handler is set.
        assertTrue(arrived.isEmpty());
        dart.call(PUSH, "scheduleCachedMessages", null);
        assertEquals(1, arrived.size());
        assertEquals("onMessageArrived", arrived.get(0).method);
        assertEquals("12", arrived.get(0).argument("uid"));
        // Asking again adds nothing: the cached link is delivered only once.
        dart.call(PUSH, "scheduleCachedMessages", null);
        assertEquals(1, arrived.size());
        main.destroy();
    }

    @Test
    public void playVideoOpensThePlayerOnTheFile() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip.wav");
        writeSilence(clip);
        ActivityController<MainActivity> main = launch();
        DartSide dart = new DartSide(main.get());
        List<MethodCall> toDart = dart.listen(COMMON);
        // The player is started for a result, so Dart's answer waits until that result comes back.
        DartSide.Answer answer = dart.call(COMMON, "startVideoPlay", Map.of("localPath", clip.getPath()));

        ShadowActivity.IntentForResult started = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(31, started.requestCode);
        assertEquals(ExoVideoPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(clip), started.intent.getData());
        // Robolectric does not launch the started activity itself, so the test builds it from the
        // same intent.
        ActivityController<ExoVideoPlayerActivity> player = Robolectric.buildActivity(ExoVideoPlayerActivity.class, started.intent).setup();
        PlayerView view = player.get().findViewById(R.id.player_view);
        assertEquals(Uri.fromFile(clip), view.getPlayer().getCurrentMediaItem().playbackProperties.uri);
        assertFalse(answer.answered);
        assertEquals("onAppLifecycleChanged", toDart.get(0).method);
        // Lifecycle events reach Dart as a JSON string that names the activity, its state and the
        // platform.
        assertEquals("{\"name\":\"ExoVideoPlayerActivity\",\"state\":\"resumed\",\"platform\":\"android\"}", toDart.get(0).arguments);

        player.get().findViewById(R.id.close).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        // Results are not delivered automatically either. Handing RESULT_CANCELED back is what
        // completes the Dart call.
        shadowOf(main.get()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(answer.answered);
        main.destroy();
    }

    /** Half a second of silence as a WAV file (16-bit mono PCM, 8 kHz). */
    private static void writeSilence(File file) throws Exception {
        int data = 8000;
        // A 44-byte little-endian WAV header: chunk size 36 + 8000, a 16-byte fmt block with
        // format 1, one channel, 8000 Hz, byte rate 16000 (8000 × 2) and block align 2, then the
        // data size.
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            // 8000 zero bytes are 4000 two-byte samples, which is half a second at 8000 Hz.
            out.write(new byte[data]);
        }
    }
}
