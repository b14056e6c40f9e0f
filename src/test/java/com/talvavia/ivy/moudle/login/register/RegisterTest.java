/*
 * Drives the three-step registration screen, choosing gender, then age on a wheel, then school
 * level, and checks what the test server stored for the new uid. It then checks the deep link that
 * leads home. The same flow continues as a second signed-in user, who sees the first user's
 * uploads and moment counted on the home card and on the detail page. Order matters: each step's
 * views appear only after the step before it, and the second signIn must follow the first user's
 * uploads.
 */
package com.talvavia.ivy.moudle.login.register;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;
import com.talvavia.ivy.moudle.detail.UserDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class RegisterTest extends AppTestCase {

    @Test
    public void threeStepsAreStoredByTheServer() throws Exception {
        // The uid that signIn returns is the key for reading the stored record from the server
        // afterwards.
        long uid = signIn("13700001111");
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        activity.findViewById(R.id.female).performClick();
        // The age field exists only after the gender click, so the test waits for it before
        // clicking.
        waitFor(() -> activity.findViewById(R.id.choose_age) != null);

        activity.findViewById(R.id.choose_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.wheel_container)).getChildAt(0);
        // Index 0 of this wheel stands for age 18, so index 25 - 18 = 7 selects 25, which the text
        // assertion below reads back.
        wheel.setValue(25 - 18);
        picker.findViewById(R.id.wheel_confirm).performClick();
        assertEquals("25", ((TextView) activity.findViewById(R.id.choose_age)).getText().toString());
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.school_container) != null);

        ViewGroup schools = activity.findViewById(R.id.school_container);
        // The second school row, at child index 1, is stored as school_level 2 by the assertion
        // further down.
        schools.getChildAt(1).performClick();
        // Server values are read only once the activity finishes, so every step's request has been
        // made by then.
        waitFor(activity::isFinishing);

        JsonObject user = server.user(uid);
        assertEquals(2, user.get("gender").getAsInt());
        assertEquals(25, user.get("age").getAsInt());
        assertEquals(2, user.get("school_level").getAsInt());
        // getNextStartedActivity consumes the intent; it is kept so that MainActivity can be
        // opened later with the same link.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("ivylove://main", home.getDataString());

        // What the new user then writes, uploads and publishes is counted on their card and detail.
        AuthService auth = ApiClient.getInstance().create(AuthService.class);
        // The profile is filled in through the API instead of the UI; photos is sent as a JSON
        // array inside a string.
        auth.updateProfile(Map.of("city", "北京", "province", "北京", "education", 2, "about_me", "周末爬山",
                "avatar_url", "a.jpg", "photos", "[\"p1.jpg\",\"p2.jpg\"]")).execute();
        // subscribe() starts the call without blocking, so the next line waits on the server's
        // moment list instead.
        auth.publishMoment("山顶", "[\"m1.jpg\"]").subscribe();
        waitFor(() -> server.moments.size() == 1);
        // Signing in as another user lets the new user appear as someone else's card in the home
        // list.
        signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        // A RecyclerView has no child views until it is measured and laid out; the tall height
        // lets enough rows bind for the new user's card to be among them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // Cards are matched on the default nickname, which is "用户" followed by the uid.
            if (name != null && name.getText().toString().equals("用户" + uid)) {
                card = list.getChildAt(i);
            }
        }
        assertEquals("4", ((TextView) card.findViewById(R.id.text_count)).getText().toString());
        assertEquals("3", ((TextView) card.findViewById(R.id.photo_num)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.moment_num)).getText().toString());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://user_detail")).putExtra("target_uid", uid);
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, link).setup().get();
        // A non-empty name means the detail data has loaded, so the moment views can be checked.
        waitFor(() -> ((TextView) detail.findViewById(R.id.name)).getText().length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.moment_container).getVisibility());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.moment_photo_container)).getChildCount());
    }
}
