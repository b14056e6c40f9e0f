/*
 * SettingActivity picks its page fragment from the deep-link path; open returns the lifecycle
 * controller, and page returns the fragment in R.id.container. The tests cover the four paths, a
 * message switch that is saved only when the screen is paused and stopped, privacy defaults for a
 * user who is not a VIP, and seven taps that unlock an API switch screen. That screen is checked
 * by pointing the client at a second BackendServer. The last two tests cover logging out and
 * deleting the account, and check that the deleted session's token is then rejected.
 */
package com.talvavia.ivy.moudle.profile.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import backend.BackendServer;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.login.LoginActivity;
import com.talvavia.ivy.widget.CellView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SettingTest extends AppTestCase {

    /**
     * The controller is returned instead of the activity so that tests can drive pause, stop and
     * destroy.
     */
    private static ActivityController<SettingActivity> open(String link) {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    private static Fragment page(SettingActivity activity) {
        // Pending transactions are run first, so a page just replaced by a click is what gets
        // returned.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachPathOpensItsPage() throws Exception {
        signIn("13800000002");
        // Each path maps to its own fragment: none, msg, us and privacy.
        assertTrue(page(open("ivylove://setting").get()) instanceof SettingFragment);
        assertTrue(page(open("ivylove://setting/msg").get()) instanceof MsgSettingFragment);
        assertTrue(page(open("ivylove://setting/us").get()) instanceof AboutUsFragment);
        assertTrue(page(open("ivylove://setting/privacy").get()) instanceof PrivacySettingFragment);
    }

    @Test
    public void messageSwitchIsStoredOnLeaving() throws Exception {
        long me = signIn("13800000002");
        ActivityController<SettingActivity> controller = open("ivylove://setting/msg");
        ViewGroup switches = controller.get().findViewById(R.id.notify_setting_container);
        // The switches are built after the settings load, and there are three of them.
        waitFor(() -> switches.getChildCount() == 3);
        CellView first = (CellView) switches.getChildAt(0);
        assertTrue(first.getCheckStatus());
        first.findViewById(R.id.switch_button).performClick();
        // Nothing reaches the server until the screen is paused and stopped, so that comes before
        // waiting on the stored field.
        controller.pause().stop();
        waitFor(() -> server.user(me).has("like_notify"));
        // The tapped switch is stored as like_notify with the value 1.
        assertEquals(1, server.user(me).get("like_notify").getAsInt());
    }

    @Test
    public void vipBadgeSwitchIsOnlyForVip() throws Exception {
        signIn("13800000002");
        SettingActivity activity = open("ivylove://setting/privacy").get();
        // The VIP badge switch is hidden for this user, while recommendation starts checked.
        assertEquals(View.GONE, activity.findViewById(R.id.allow_show_vip).getVisibility());
        assertTrue(((CellView) activity.findViewById(R.id.allow_recommend)).getCheckStatus());
    }

    @Test
    public void sevenTapsUnlockDeveloperOptionsWhereATypedUrlIsUsed() throws Exception {
        signIn("13800000002");
        SettingActivity about = open("ivylove://setting/us").get();
        about.findViewById(R.id.version).performClick();
        // Before unlocking, a tap on the version starts no activity.
        assertNull(shadowOf(about).getNextStartedActivity());
        // Seven taps on the icon set the Prefs flag that makes the version open ApiSwitchActivity.
        for (int i = 0; i < 7; i++) {
            about.findViewById(R.id.icon).performClick();
        }
        assertTrue(Prefs.getInstance().getBoolean("HAS_FOUND_DUBUG_OPTION", false));
        about.findViewById(R.id.version).performClick();
        Intent options = shadowOf(about).getNextStartedActivity();
        assertEquals(ApiSwitchActivity.class.getName(), options.getComponent().getClassName());

        // A second server is started here and always stopped in finally, even if an assertion
        // fails.
        BackendServer other = BackendServer.start();
        try {
            ApiSwitchActivity activity = Robolectric.buildActivity(ApiSwitchActivity.class, options).setup().get();
            ((EditText) activity.findViewById(R.id.other_url_edit)).setText(other.baseUrl());
            activity.findViewById(R.id.other_url_bt).performClick();
            // The typed URL becomes the client's base URL as soon as the button is clicked.
            assertEquals(other.baseUrl(), ApiClient.getBaseUrl());
            ApiClient.getInstance().create(AuthService.class).requestCode("13800000003").execute();
            assertTrue(other.smsCode("13800000003") != null);
            // The code request reaches only the second server, and the first one holds no code for
            // that number.
            assertNull(server.smsCode("13800000003"));
        } finally {
            other.stop();
        }
    }

    @Test
    public void loggingOutReturnsToLogin() throws Exception {
        signIn("13800000002");
        SettingActivity activity = open("ivylove://setting").get();
        // On the main settings page this button logs out: the uid becomes 0, the saved token is
        // cleared and LoginActivity is started.
        activity.findViewById(R.id.confirm_btn).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, UserManager.getInstance().getUid());
        assertEquals("", Prefs.getInstance().getString("token", ""));
    }

    @Test
    public void deletedAccountIsGoneWithItsSession() throws Exception {
        long me = signIn("13800000002");
        // The token is kept so that it can be sent again once the account is deleted.
        String session = ApiClient.token;
        SettingActivity activity = open("ivylove://setting/privacy").get();
        activity.findViewById(R.id.confirm_btn).performClick();
        // The privacy page's button, then delete_btn, lead to ConfirmDeleteAccountFragment.
        page(activity).getView().findViewById(R.id.delete_btn).performClick();
        ConfirmDeleteAccountFragment confirm = (ConfirmDeleteAccountFragment) page(activity);
        View view = confirm.getView();
        // Confirm stays disabled until a reason is chosen and text is entered.
        assertFalse(view.findViewById(R.id.confirm_btn).isEnabled());
        ((RadioButton) ((ViewGroup) view.findViewById(R.id.radio_group)).getChildAt(0)).setChecked(true);
        ((EditText) view.findViewById(R.id.edit_text)).setText("谢谢");
        view.findViewById(R.id.confirm_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.delete).performClick();
        // The delete has finished once the server no longer knows the uid.
        waitFor(() -> server.user(me) == null);
        // The main looper is idled so that the local sign-out after deletion has run before the
        // uid is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, UserManager.getInstance().getUid());
        ApiClient.token = session;
        // The old session token sent again gets a 401 from the server.
        assertEquals(401, ApiClient.getInstance().create(AuthService.class).login().execute().code());
    }
}
