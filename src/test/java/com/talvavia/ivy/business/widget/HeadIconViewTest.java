package com.talvavia.ivy.business.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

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
        server.user(1005).addProperty("profile_state", 1);
        signIn("13800000005");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HeadIconView head = new HeadIconView(activity);
        activity.setContentView(head);
        head.setUser(new SimpleUser(1005, "k", "", "", false));

        head.getChildAt(0).performClick();
        assertEquals("ivylove://edit_profile", shadowOf(activity).getNextStartedActivity().getDataString());

        server.user(1005).addProperty("profile_state", 0);
        UserManager.getInstance().fetchUserInfo(ApiCallback.ignored());
        waitFor(() -> AppGlobal.getInstance().getUserInfoEntity().getValue().getProfileState() == 0);
        head.getChildAt(0).performClick();
        assertEquals("ivylove://setting", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
