/*
 * Opens the home screen on the profile tab and waits for its asynchronous fields, the new-like
 * count and the label in the item tagged 4, to fill in. It then checks the signed-in user's
 * details and counters and how many menu entries there are. Finally it clicks menu items and the
 * like-me box and checks the link each one starts.
 */
package com.talvavia.ivy.moudle.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.app.MainActivity;
import com.talvavia.ivy.moudle.moment.MomentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserProfileTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileTabShowsTheUserAndOpensTheMenu() throws Exception {
        signIn("13800000002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main/my_profile"))).setup().get();
        View tab = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
        // findViewWithTag matches by equals, so the int 4 is boxed and matches an Integer tag of 4
        // on a menu row.
        waitFor(() -> text(tab, R.id.new_like_num).length() > 0 && tab.findViewWithTag(4) != null
                && ((TextView) tab.findViewWithTag(4).findViewById(R.id.label)).getText().length() > 0);

        assertEquals("阿杰", text(tab, R.id.name));
        // The shown ID is 1002, the uid that phone 13800000002 signs in as.
        assertEquals("用户ID: 1002", text(tab, R.id.user_id));
        assertEquals("1", text(tab, R.id.like_me_text));
        assertEquals("1", text(tab, R.id.my_like_text));
        assertEquals("1个新增喜欢", text(tab, R.id.new_like_num));
        assertEquals(View.GONE, tab.findViewById(R.id.vip_icon).getVisibility());
        // The verification item reads "please verify" while the user has no verification.
        assertEquals("请认证", text(tab.findViewWithTag(4), R.id.label));

        RecyclerView menu = tab.findViewById(R.id.profile_tab);
        assertEquals(7, menu.getAdapter().getItemCount());
        tab.findViewWithTag(1).performClick();
        assertEquals("ivylove://vip", shadowOf(activity).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.like_me_container).performClick();
        assertEquals("ivylove://like/like_me", shadowOf(activity).getNextStartedActivity().getDataString());
        tab.findViewWithTag(3).performClick();
        // The started intent is fed to MomentActivity, so the title checks what the menu entry
        // tagged 3 passes to that screen.
        MomentActivity moments = Robolectric.buildActivity(MomentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("我的动态", text(moments.getWindow().getDecorView(), R.id.title));
    }
}
