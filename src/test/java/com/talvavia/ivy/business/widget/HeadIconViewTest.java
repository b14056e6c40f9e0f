/*
 * Exercises HeadIconView against the AppTestCase server. A click on an avatar whose user is under
 * review goes to the profile editor, and once the refreshed user info in AppGlobal says otherwise
 * the same click goes to settings. The second test rebinds a view before its avatar fetch answers
 * and checks that the late answer does not overwrite the newer user's image. loading() reads which
 * URL the image view's Glide request is for.
 */
package com.talvavia.ivy.business.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import com.talvavia.ivy.AppTestCase;

import app.core.common.base.global.AppGlobal;
import app.core.common.base.model.entity.SimpleUser;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HeadIconViewTest extends AppTestCase {

    @Test
    public void ownAvatarUnderReviewOpensTheProfileEditor() throws Exception {
        // Set before signIn so the user info loaded at sign-in already carries profile_state 1.
        server.user(1005).addProperty("profile_state", 1);
        signIn("13800000005");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeadIconView head = new HeadIconView(activity);
        activity.setContentView(head);
        head.setUser(new SimpleUser(1005, "k", "", "", false));

        head.getChildAt(0).performClick();
        assertEquals("ivylove://edit_profile", shadowOf(activity).getNextStartedActivity().getDataString());

        server.user(1005).addProperty("profile_state", 0);
        // Changing the server alone leaves the app's copy untouched. The refetch plus the wait on
        // AppGlobal make the second click see state 0.
        UserManager.getInstance().fetchUserInfo(ApiCallback.ignored());
        waitFor(() -> AppGlobal.getInstance().getUserInfoEntity().getValue().getProfileState() == 0);
        head.getChildAt(0).performClick();
        assertEquals("ivylove://setting", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aViewReboundBeforeItsFetchReturnsKeepsTheNewUser() throws Exception {
        signIn("13800000002");
        server.user(1001).addProperty("avatar_url", server.baseUrl() + "a.jpg");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeadIconView head = new HeadIconView(activity);
        HeadIconView other = new HeadIconView(activity);
        LinearLayout list = new LinearLayout(activity);
        list.addView(head);
        list.addView(other);
        activity.setContentView(list);

        // The first binding has no avatar URL, so the view must fetch it. The server will answer
        // with a.jpg for user 1001, and the rebinding to 1003 with b.jpg happens before that
        // answer arrives.
        head.setUser(new SimpleUser(1001, "k", "", "", true));
        head.setUser(new SimpleUser(1003, "k", "", server.baseUrl() + "b.jpg", false));
        other.setUser(new SimpleUser(1001, "k", "", "", true));
        // other is bound to the same user and its load of a.jpg shows the fetch for 1001 has
        // answered. The sleep and idle then let any late result for head's old binding land before
        // head is checked.
        waitFor(() -> loading(other).contains("a.jpg"));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading(head).contains("b.jpg"));
    }

    private static String loading(HeadIconView view) {
        // A fresh DrawableImageViewTarget reads the request Glide stored on the ImageView. Its
        // toString contains the model URL, and an empty string stands for no request at all.
        Request request = new DrawableImageViewTarget((ImageView) view.getChildAt(0)).getRequest();
        return request == null ? "" : request.toString();
    }
}
