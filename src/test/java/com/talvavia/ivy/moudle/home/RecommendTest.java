/*
 * Tests the recommendation tab on the home screen. home opens the main link, and footer reads the
 * tab's footer text, whose guest count shows how many recommendations loaded. Filter changes are
 * confirmed both by that count changing and by the preference saved in the server's user record.
 * Changing vip_deadline before signing in decides whether the filters open or the membership
 * purchase dialog appears. The tests also check that switching tabs does not add another user
 * listener.
 */
package com.talvavia.ivy.moudle.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.home.navigation.BottomNavigationBar;

import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RecommendTest extends AppTestCase {

    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main"))).setup().get();
    }

    private static String footer(MainActivity activity) {
        // The first child of the container is the recommendation tab, cast to RecommendFragment;
        // footerView is reached directly from the same package.
        RecommendFragment tab = (RecommendFragment) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        return ((TextView) tab.footerView.findViewById(R.id.footer_recommend_desc)).getText().toString();
    }

    @Test
    public void homeOpensBeforeTheUserLoadsAndTheTabKeepsOneUserListener() throws Exception {
        signIn("13800000002");
        UserInfo user = UserManager.getInstance().getUserInfo();
        // init runs after sign-in, and the saved user info is put back only after the home screen
        // exists, so home is created before any user is loaded.
        UserManager.getInstance().init();
        MainActivity activity = home();
        UserManager.getInstance().setUserInfo(user);
        int listeners = userListeners();
        BottomNavigationBar bar = activity.findViewById(R.id.navigation_bar);
        bar.getChildAt(1).performClick();
        bar.getChildAt(0).performClick();
        // Leaving and returning to tab 0 must keep the listener count measured before, so showing
        // the tab again does not register a second user listener.
        assertEquals(listeners, userListeners());
    }

    @Test
    public void recommendedUsersShowAndOpenTheirDetail() throws Exception {
        signIn("13800000002");
        MainActivity activity = home();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // More than two items must be present before reading, since the adapter holds the
        // recommended users plus at least one more item.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("今日推荐的3位嘉宾已看完", footer(activity));
        list.measure(0, 0);
        // The very tall layout height lets every row be created, not just those that would fit on
        // a screen.
        list.layout(0, 0, 1080, 20000);
        assertEquals("小雨", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("ivylove://user_detail", detail.getDataString());
        // Row 1 is user 1001, and tapping its root opens that user's detail by link.
        assertEquals(1001L, detail.getLongExtra("target_uid", 0));
    }

    @Test
    public void vipFiltersAreSavedAndTheListReloads() throws Exception {
        // The deadline is in seconds, the current milliseconds divided by 1000, plus 86400, so VIP
        // runs one more day.
        server.userByPhone("13800000002").addProperty("vip_deadline", System.currentTimeMillis() / 1000 + 86400);
        long uid = signIn("13800000002");
        MainActivity activity = home();
        waitFor(() -> footer(activity).contains("3位"));

        activity.findViewById(R.id.choose_setting).performClick();
        // Opening the filter panel fills in the city asynchronously, so the wait keeps the saved
        // preference from missing it.
        waitFor(() -> ((TextView) activity.findViewById(R.id.current_city)).getText().toString().contains("北京"));
        activity.findViewById(R.id.choose_age).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = picker.findViewById(R.id.wheel_container);
        ((NumberPicker) wheels.getChildAt(0)).setValue(25 - 18);
        ((NumberPicker) wheels.getChildAt(1)).setValue(30 - 18);
        picker.findViewById(R.id.wheel_confirm).performClick();
        assertEquals("25 - 30", ((TextView) activity.findViewById(R.id.age_text)).getText().toString());

        activity.findViewById(R.id.confirm_btn).performClick();
        // The new filters leave two recommendations, down from three, which shows the list
        // reloaded with them.
        waitFor(() -> footer(activity).contains("2位"));
        JsonObject preference = server.user(uid).getAsJsonObject("preference");
        assertEquals(25, preference.getAsJsonArray("age").get(0).getAsInt());
        assertEquals(30, preference.getAsJsonArray("age").get(1).getAsInt());
        assertEquals("北京", preference.get("city").getAsString());
    }

    @Test
    public void filtersAreForVipOnly() throws Exception {
        signIn("13800000002");
        MainActivity activity = home();
        waitFor(() -> footer(activity).contains("3位"));
        activity.findViewById(R.id.choose_setting).performClick();
        activity.findViewById(R.id.choose_age).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay) != null);
        // Pending main looper tasks are run so that the dialog's title is set and it is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开通青藤会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
