/*
 * Exercises the face check on the Dart channel and the verify SDK's activity. The first test calls
 * through DartSide on a MainActivity: initAdvSdk refuses arguments lacking keyLicence and accepts
 * them once it is present. startWbFaceVerifySdk then returns a failure map echoing the agreement
 * number. The other two tests drive FaceVerifyActivity directly. VerifyManager.start registers an
 * order together with a callback that collects results, and showPage feeds a result Bundle to the
 * result page.
 */
package com.talvavia.ivy.plugins.cloudface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.DartSide;
import com.talvavia.ivy.IvyApplicationWrapper;
import com.talvavia.ivy.MainActivity;
import com.webank.facelight.R;
import com.webank.facelight.api.result.ResultRecord;
import com.webank.facelight.manager.VerifyManager;
import com.webank.facelight.ui.FaceVerifyActivity;
import com.webank.facelight.ui.fragment.FaceLiveFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The face check Dart asks for on "flutter_cloudface", and the SDK's result page. */
@Config(application = IvyApplicationWrapper.class)
public class CloudFacePluginTest extends AppTestCase {
    /**
     * Every Dart call in this class goes to this channel name.
     */
    private static final String CHANNEL = "flutter_cloudface";

    /** This version keeps no base-URL setting: the backend stand-in only runs. */
    @Before
    @Override
    public void startServer() throws Exception {
        // Overriding the base class's @Before method of the same name means JUnit runs only this
        // one, so nothing beyond starting the server happens before each test.
        server = BackendServer.start();
    }

    @Test
    public void checksTheArgumentsThenTheServiceAnswersNotVerified() {
        DartSide dart = new DartSide(Robolectric.buildActivity(MainActivity.class).setup().get());
        Map<String, Object> args = new HashMap<>();
        // Each of the six keys maps to its own name plus "-1", so agreementNo becomes
        // agreementNo-1, which orderNo echoes later.
        for (String key : new String[]{"faceId", "agreementNo", "openApiAppId", "openApiNonce", "openApiUserId", "openApiSign"}) {
            args.put(key, key + "-1");
        }
        // Only keyLicence is absent, and the call answers with an error whose code is "0" and
        // whose message names that key.
        DartSide.Answer missing = dart.call(CHANNEL, "initAdvSdk", args);
        assertEquals("0", missing.errorCode);
        assertEquals("keyLicence is empty", missing.errorMessage);

        args.put("keyLicence", "licence-1");
        assertEquals(Map.of("isSuccess", true), dart.call(CHANNEL, "initAdvSdk", args).value);
        // startWbFaceVerifySdk receives no arguments and relies on what the successful initAdvSdk
        // call left behind, so the two calls must come in this order.
        Map<?, ?> result = (Map<?, ?>) dart.call(CHANNEL, "startWbFaceVerifySdk", null).value;
        assertEquals(false, result.get("isSuccess"));
        assertEquals("agreementNo-1", result.get("orderNo"));
        // The error domain shows that the failure came from the comparison service's answer, not
        // from argument checks.
        assertEquals("WBFaceErrorDomainCompareServer", ((Map<?, ?>) result.get("error")).get("domain"));
    }

    @Test
    public void resultPageShowsTheReasonsAndRetries() {
        List<ResultRecord> reported = new ArrayList<>();
        VerifyManager.getInstance().start("order-7", reported::add);
        FaceVerifyActivity activity = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
        Bundle outcome = new Bundle();
        outcome.putBoolean("faceLocalError", true);
        // The message is split on ';' into three reason lines, and a fourth part is joined onto
        // the third. Here "请勿遮挡" and "面部" therefore end up together on reason3.
        outcome.putString("faceShowMsg", "光线太暗;请正对屏幕;请勿遮挡;面部");
        // The string "1" is what makes the retry button visible.
        outcome.putString("isRetry", "1");
        activity.showPage(FaceVerifyActivity.Page.FaceResultFragment, outcome);

        assertEquals("光线太暗", ((TextView) activity.findViewById(R.id.reason)).getText().toString());
        assertEquals("请正对屏幕", ((TextView) activity.findViewById(R.id.reason2)).getText().toString());
        assertEquals("请勿遮挡面部", ((TextView) activity.findViewById(R.id.reason3)).getText().toString());
        View retry = activity.findViewById(R.id.retry_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retrying counts one retry in VerifyManager and replaces the result page with the
        // live-check fragment. It keeps the activity open and reports nothing to the callback.
        retry.performClick();
        assertEquals(1, VerifyManager.getInstance().getRetryCount());
        assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof FaceLiveFragment);
        assertFalse(activity.isFinishing());
        assertTrue(reported.isEmpty());
    }

    @Test
    public void backAfterSuccessReportsOnceWithTheImage() {
        List<ResultRecord> reported = new ArrayList<>();
        VerifyManager.getInstance().start("order-8", reported::add);
        ActivityController<FaceVerifyActivity> controller = Robolectric.buildActivity(FaceVerifyActivity.class).setup();
        Bundle outcome = new Bundle();
        outcome.putBoolean("FACE_UPLOAD_VERIFY_SUCCESS", true);
        outcome.putString("userImage", "image-1");
        controller.get().showPage(FaceVerifyActivity.Page.FaceResultFragment, outcome);

        // Idling first lets the result page's posted work run before back arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // A single ACTION_UP back event is enough to finish the activity.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        // After pausing and stopping, the callback has received exactly one record, carrying the
        // userImage string from the Bundle.
        controller.pause().stop();
        assertEquals(1, reported.size());
        assertEquals("image-1", reported.get(0).getUserImageString());
    }
}
