package com.talvavia.ivy.moudle.login.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AppTestCase {

    @Test
    public void threeStepsAreStoredByTheServer() throws Exception {
        long uid = signIn("13700001111");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        activity.findViewById(R.id.female).performClick();
        waitFor(() -> activity.findViewById(R.id.choose_age) != null);

        activity.findViewById(R.id.choose_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.wheel_container)).getChildAt(0);
        wheel.setValue(25 - 18);
        picker.findViewById(R.id.wheel_confirm).performClick();
        assertEquals("25", ((TextView) activity.findViewById(R.id.choose_age)).getText().toString());
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.school_container) != null);

        ViewGroup schools = activity.findViewById(R.id.school_container);
        schools.getChildAt(1).performClick();
        waitFor(activity::isFinishing);

        JsonObject user = server.user(uid);
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals(25, user.get("age").getAsInt());
        assertEquals(2, user.get("school_level").getAsInt());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("ivylove://main", home.getDataString());
    }
}
