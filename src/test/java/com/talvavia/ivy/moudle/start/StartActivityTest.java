/*
 * Checks where the launch screen leads in four situations. With both permissions granted and no
 * session, it goes to the login screen; with a saved session, it goes to the main screen. With the
 * server stopped, it offers a retry and closes on cancel. With permissions denied, it explains why
 * and opens the app's settings page. Each test builds StartActivity with setup() and then either
 * waits for it to finish before reading the started intent, or reads the dialog it shows.
 */
package com.talvavia.ivy.moudle.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.IvyApplicationWrapper;
import com.talvavia.ivy.moudle.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class StartActivityTest extends AppTestCase {

    @Test
    public void grantedPermissionsLeadToLoginWithoutSession() {
        Application app = RuntimeEnvironment.getApplication();
        // Guards the test configuration: the application under test is the app's wrapper class,
        // not a plain Application.
        assertTrue(app instanceof IvyApplicationWrapper);
        // Granting both permissions before setup keeps the activity from stopping at the
        // permission request that the last test answers by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The screen routes only after asynchronous work, so the next started intent is read only
        // once it is finishing.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedSessionOpensHome() throws Exception {
        signIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The target is compared through the resolved activity name, not the intent's component,
        // so the intent may name its destination implicitly.
        assertEquals("com.talvavia.ivy.app.MainActivity",
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    @Test
    public void unreachableServerOffersRetry() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the server stopped, the start request fails. The activity then shows a dialog whose
        // positive button retries, and it stays open until the negative button is clicked.
        server.stop();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("重试", ((TextView) dialog.findViewById(R.id.alert_positive)).getText().toString());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.alert_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsReasonDialog() {
        // Nothing is granted here, so setup() leaves a recorded permissions request.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // This consumes the permission screen's intent, so the later read returns the settings
        // intent instead.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen
        // Denial is simulated by calling onRequestPermissionsResult with PERMISSION_DENIED for
        // every requested permission. Idling the main looper then runs the work that shows the
        // dialog.
        int[] answers = new int[request.requestedPermissions.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.alert_message)).getText().toString().contains("权限"));
        assertEquals("去开启", ((TextView) dialog.findViewById(R.id.alert_positive)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.alert_negative)).getText().toString());

        // The positive button opens the app's details settings page, and the activity is not
        // finished by it.
        dialog.findViewById(R.id.alert_positive).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertFalse(activity.isFinishing());
    }
}
