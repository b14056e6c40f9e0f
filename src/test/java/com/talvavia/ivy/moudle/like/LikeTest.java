/*
 * Tests the like screen, opened by link on either the like_me or my_like path. dot reads the
 * colour of the mark beside a tab in the title popup, and the first test uses it to check which
 * tab is current. The other tests add likes on the server or change VIP status before signing in,
 * then read the list adapter or check which layout is visible.
 */
package com.talvavia.ivy.moudle.like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LikeTest extends AppTestCase {

    private static LikeActivity open(String path) {
        return Robolectric.buildActivity(LikeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://like" + path))).setup().get();
    }

    /** The colour of the dot beside a tab in the title popup. */
    private static int dot(LikeActivity activity, int title) {
        // popupWindow is read directly from the same package; the popup's content exists once
        // setup returns, as no wait is used.
        TextView tab = activity.popupWindow.getContentView().findViewById(title);
        // Index 0 of the compound drawables is the left drawable, expected to be a
        // GradientDrawable whose solid colour is read.
        return ((GradientDrawable) tab.getCompoundDrawables()[0]).getColor().getDefaultColor();
    }

    @Test
    public void popupMarksTheTabShown() throws Exception {
        signIn("13800000002");
        LikeActivity likeMe = open("/like_me");
        assertEquals(Color.WHITE, dot(likeMe, R.id.like_me_title));
        // The current tab's dot is white and the other tab's is 0xFF999999, and the two swap when
        // the other path is opened.
        assertEquals(0xFF999999, dot(likeMe, R.id.my_like_title));
        LikeActivity myLike = open("/my_like");
        assertEquals(Color.WHITE, dot(myLike, R.id.my_like_title));
        assertEquals(0xFF999999, dot(myLike, R.id.like_me_title));
    }

    @Test
    public void myLikesListTheUsersLiked() throws Exception {
        long me = signIn("13800000002");
        // The like pair is added straight into the server's likes before the screen opens; it is
        // second in the list, after the user's earlier like.
        server.likes.add(new long[]{me, 1005});
        LikeActivity activity = open("/my_like");
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        MyLikeAdapter adapter = (MyLikeAdapter) list.getAdapter();
        assertEquals("小雨", adapter.getData().get(0).getNickname());
        assertEquals("小林", adapter.getData().get(1).getNickname());
    }

    @Test
    public void vipSeesWhoLikesMeOthersThePreview() throws Exception {
        signIn("13800000002");
        LikeActivity activity = open("/like_me");
        waitFor(() -> activity.findViewById(R.id.like_me_normal).getVisibility() == View.VISIBLE
                && ((TextView) activity.findViewById(R.id.like_me_num)).getText().length() > 0);
        assertEquals("共有1人喜欢我", ((TextView) activity.findViewById(R.id.like_me_num)).getText().toString());
        activity.findViewById(R.id.open).performClick();
        // Without VIP, the open button leads to the purchase dialog instead of the list.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wechat_pay) != null);

        server.userByPhone("13800000002").addProperty("vip_deadline", System.currentTimeMillis() / 1000 + 86400);
        // The user signs in again after vip_deadline is changed, so the client loads the updated
        // VIP state before the second screen opens.
        signIn("13800000002");
        LikeActivity vip = open("/like_me");
        RecyclerView list = vip.findViewById(R.id.recyclerview);
        waitFor(() -> ((MyLikeAdapter) list.getAdapter()).getData().size() == 1);
        assertEquals("晓晓", ((MyLikeAdapter) list.getAdapter()).getData().get(0).getNickname());
        // With VIP the screen shows the like-me list and its VIP layout, holding the one user who
        // liked this account.
        assertTrue(vip.findViewById(R.id.like_me_vip).getVisibility() == View.VISIBLE);
    }
}
