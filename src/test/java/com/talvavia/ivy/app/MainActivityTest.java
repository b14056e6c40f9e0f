package com.talvavia.ivy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.home.RecommendFragment;
import com.talvavia.ivy.moudle.home.UserProfileFragment;
import com.talvavia.ivy.moudle.home.navigation.BottomNavigationBar;
import com.talvavia.ivy.moudle.message.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTestCase {

    /**
     * Every tab assertion relies on the shown tab being the container's first child, so a switch
     * is only seen if the new tab ends up at index 0.
     */
    private static View tab(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The alert on screen, or null. */
    private static Dialog alert() {
        // getShownDialogs also keeps dialogs that were dismissed, so this picks the first one
        // still showing that has an alert_title view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.alert_title) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void bottomBarAndLinksSwitchTabs() throws Exception {
        signIn("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("ivylove://main")).setup();
        MainActivity activity = controller.get();
        assertTrue(tab(activity) instanceof RecommendFragment);

        BottomNavigationBar bar = activity.findViewById(R.id.navigation_bar);
        // The child at index 2 is the profile tab, as the next assertion requires. The wait after
        // it needs two separate server answers before both texts match.
        bar.getChildAt(2).performClick();
        assertTrue(tab(activity) instanceof UserProfileFragment);
        // the user and the like count come in separate answers
        waitFor(() -> "阿杰".equals(((TextView) tab(activity).findViewById(R.id.name)).getText().toString())
                && "1".equals(((TextView) tab(activity).findViewById(R.id.my_like_text)).getText().toString()));

        // Each link reaches the already running activity through newIntent. The path's last
        // segment chooses the tab, a query such as target_uid does not change that choice, and the
        // opaque form ivylove:main with no slashes still lands on the recommend tab.
        controller.newIntent(link("ivylove://main/message"));
        assertTrue(tab(activity) instanceof MessageFragment);
        controller.newIntent(link("ivylove://main/my_profile"));
        assertTrue(tab(activity) instanceof UserProfileFragment);
        controller.newIntent(link("ivylove://main/message?target_uid=abc"));
        assertTrue(tab(activity) instanceof MessageFragment);
        controller.newIntent(link("ivylove:main"));
        assertTrue(tab(activity) instanceof RecommendFragment);
    }

    @Test
    public void authCompleteDialogShowsOnce() throws Exception {
        signIn("13800000002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                link("ivylove://main").putExtra("auth_complete", true)).setup();
        // If no alert is showing, alert() returns null and the next line fails with a
        // NullPointerException rather than an assertion.
        Dialog dialog = alert();
        assertEquals("提交成功", ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        assertEquals("去完善资料", ((TextView) dialog.findViewById(R.id.alert_positive)).getText().toString());
        dialog.findViewById(R.id.alert_negative).performClick();

        assertFalse(dialog.isShowing());
        // The same link without the extra must not bring the alert back, so alert() has to find
        // nothing showing.
        controller.newIntent(link("ivylove://main"));
        assertEquals(null, alert());
    }
}
