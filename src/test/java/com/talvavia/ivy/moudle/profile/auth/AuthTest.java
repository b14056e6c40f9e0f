/*
 * Runs AuthActivity through its steps: a start page, then real name and ID card, then school
 * (domestic or overseas), then a result page. The activity shows one step fragment at a time in
 * R.id.container, and step() returns the one on show. The server's cert_status for the user
 * decides where the activity starts: 4 opens the result page, 1 makes the activity finish with a
 * toast, and 5 is set before the overseas test, which jumps to the school step directly. One test
 * checks that the real-name step holds a user listener only while the activity is started.
 */
package com.talvavia.ivy.moudle.profile.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTestCase {

    /**
     * Returns whichever step fragment now fills the container.
     */
    private static Fragment step(AuthActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void realNameStepListensForTheUserOnlyWhileStarted() throws Exception {
        signIn("13800000002");
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class).setup();
        controller.get().findViewById(R.id.confirm_btn).performClick();
        // The step change is posted to the main looper, so it must be idled before the fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step(controller.get()) instanceof RealNameAuthFragment);
        // The baseline is taken while the real-name step is showing and started, so it includes
        // that step's listener.
        int listeners = userListeners();
        // A full stop-and-start cycle must leave the count as it was, with the listener dropped on
        // stop and added again on start.
        controller.pause().stop().start().resume();
        assertEquals(listeners, userListeners());
        controller.pause().stop().destroy();
        // After destroy the count is one below the baseline, because the listener counted at the
        // start is gone.
        assertEquals(listeners - 1, userListeners());
    }

    @Test
    public void realNameThenSchoolShowsTheResultAndHomeTellsIt() throws Exception {
        long me = signIn("13800000002");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        activity.findViewById(R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step(activity) instanceof RealNameAuthFragment);

        ((EditText) activity.findViewById(R.id.name_edittext)).setText("王杰");
        // A name alone is not enough; the button is enabled only once the ID card number is also
        // filled in.
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.idcard_edittext)).setText("110101199807210017");
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> step(activity) instanceof SchoolAuthFragment);
        assertEquals("110101199807210017", server.user(me).get("id_card_no").getAsString());

        ((EditText) activity.findViewById(R.id.school_edittext)).setText("北京大学");
        activity.findViewById(R.id.confirm_btn).performClick();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity can take
        // it on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("ivylove://main", home.getDataString());
        // The school submission leaves the user at cert_status 4.
        assertEquals(4, server.user(me).get("cert_status").getAsInt());

        Robolectric.buildActivity(MainActivity.class, home).setup();
        boolean told = false;
        // Every dialog shown is scanned, because the "提交成功" dialog need not be the latest one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.alert_title);
            // contentEquals compares against the CharSequence returned by getText without first
            // turning it into a String.
            told |= title != null && "提交成功".contentEquals(title.getText());
        }
        assertTrue(told);

        // A new AuthActivity now opens straight on the result page, because the user is at
        // cert_status 4.
        AuthActivity result = Robolectric.buildActivity(AuthActivity.class).setup().get();
        assertTrue(step(result) instanceof AuthResultFragment);
        assertEquals("北京大学", ((TextView) result.findViewById(R.id.school_name)).getText().toString());
        assertEquals("本科", ((TextView) result.findViewById(R.id.degree_name)).getText().toString());
    }

    @Test
    public void overseasNumberIsSentAsItsThreePartsJoined() throws Exception {
        // cert_status is set before signIn, so the signed-in session starts from it;
        // showSchoolAuth then skips the real-name step.
        server.userByPhone("13800000002").addProperty("cert_status", 5);
        long me = signIn("13800000002");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        activity.showSchoolAuth();
        shadowOf(Looper.getMainLooper()).idle();
        // radio2 switches the form to the three overseas fields.
        activity.findViewById(R.id.radio2).performClick();
        ((EditText) activity.findViewById(R.id.oversea_edittext1)).setText("美");
        ((EditText) activity.findViewById(R.id.oversea_edittext2)).setText("2010");
        // The button stays disabled until all three overseas parts are filled in.
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());
        ((EditText) activity.findViewById(R.id.oversea_edittext3)).setText("00001");
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> server.user(me).get("cert_status").getAsInt() == 4);
        // The parts are joined with no separator: "美" + "2010" + "00001" gives "美201000001".
        assertEquals("美201000001", server.user(me).get("school").getAsString());
    }

    @Test
    public void statusUnderReviewIsTurnedAway() throws Exception {
        server.userByPhone("13800000002").addProperty("cert_status", 1);
        signIn("13800000002");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class).setup().get();
        // cert_status 1 is turned away during setup with a toast, and the activity finishes.
        assertEquals("请审核通过后再查看", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
