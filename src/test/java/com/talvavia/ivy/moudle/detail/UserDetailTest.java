/*
 * Tests the user detail screen and the flows that start from it: liking, the photo banner, the
 * check on the user's own verification status, super likes, and the super message screen. open
 * loads a profile by uid and returns only after the name is filled in, so later assertions see
 * loaded data. Before signing in, tests change the server's user records to set balances,
 * verification status, VIP expiry or photos. Outcomes are checked against server state, toasts,
 * intents the activity started, and the dialog that shown finds on screen.
 */
package com.talvavia.ivy.moudle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.album.BrowseImageActivity;
import com.talvavia.ivy.model.user.UserInfo;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

public class UserDetailTest extends AppTestCase {

    private UserDetailActivity open(long uid) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://user_detail")).putExtra("target_uid", uid);
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, link).setup().get();
        // A non-empty name is the sign that the profile request has finished and been bound.
        waitFor(() -> ((TextView) activity.findViewById(R.id.name)).getText().length() > 0);
        return activity;
    }

    /** The dialog on screen whose content has the view, or null. */
    private static Dialog shown(int viewId) {
        // getShownDialogs() lists every dialog ever shown, including dismissed ones, so
        // isShowing() is checked too; the first dialog that is still up and holds the view wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void likingSomeoneWhoLikesMeIsMutual() throws Exception {
        long me = signIn("13800000002");
        UserDetailActivity activity = open(1003);
        assertEquals("晓晓", ((TextView) activity.findViewById(R.id.name)).getText().toString());

        activity.findViewById(R.id.like).performClick();
        // The dialog containing avatar_1 is the mutual-like dialog; it appears only after the like
        // request returns, hence the wait.
        waitFor(() -> shown(R.id.avatar_1) != null);
        assertTrue(server.likes(me, 1003));
        Dialog mutual = shown(R.id.avatar_1);
        mutual.findViewById(R.id.confirm_btn).performClick();
        // getNextStartedActivity() takes the intent off the queue, so one call checks the single
        // navigation the confirm button caused.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("ivylove://friend_chat", chat.getDataString());
        assertEquals(1003L, chat.getLongExtra("target_uid", 0));
    }

    @Test
    public void bannerOpensThePhotoBrowser() throws Exception {
        // The photos are set on the server before signing in, so the profile loaded by open
        // includes them.
        server.user(1001).addProperty("photos", "[\"p1.jpg\",\"p2.jpg\"]");
        server.user(1001).addProperty("avatar_url", "a.jpg");
        signIn("13800000002");
        UserDetailActivity activity = open(1001);
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        // The two photos plus the avatar make the three banner pages asserted here.
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The browser is built from the exact intent the banner click started, so its page count
        // and dots come from what the detail screen passed.
        BrowseImageActivity browser = Robolectric.buildActivity(BrowseImageActivity.class, intent).setup().get();
        ViewPager pager = browser.findViewById(R.id.browse_pager);
        ViewGroup dots = browser.findViewById(R.id.dots);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isSelected());
        // Moving to page 2 must select dot 2 and deselect dot 0, so only one dot is selected at a
        // time.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
    }

    @Test
    public void likeWaitsForTheSchoolProof() throws Exception {
        server.userByPhone("13800000002").addProperty("cert_status", 1);
        long me = signIn("13800000002");
        // The verification info is fetched and awaited before the detail screen opens, so the like
        // button reads the status the server set.
        UserManager.getInstance().fetchCertInfo(ApiCallback.ignored());
        waitFor(() -> UserManager.getInstance().getCertInfo() != null);
        UserDetailActivity activity = open(1005);
        activity.findViewById(R.id.like).performClick();
        // The dialog is looked up right after the click without waiting, so the status check runs
        // synchronously and no request goes out first.
        Dialog notice = shown(R.id.alert_title);
        assertEquals("认证审核中", ((TextView) notice.findViewById(R.id.alert_title)).getText().toString());
        assertFalse(server.likes(me, 1005));
    }

    @Test
    public void superLikeSpendsTheBalanceOrOpensTheShop() throws Exception {
        server.userByPhone("13800000002").addProperty("super_like_num", 1);
        long me = signIn("13800000002");
        UserDetailActivity activity = open(1003);
        activity.findViewById(R.id.super_like).performClick();
        // The super like first asks for confirmation in a dialog with a content view; nothing is
        // spent until confirm is pressed.
        shown(R.id.content).findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "超级喜欢已送达".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> activity.findViewById(R.id.wx_container).getVisibility() == View.VISIBLE);
        // The server balance drops from 1 to 0 with a single super like.
        assertEquals(0, server.user(me).get("super_like_num").getAsInt());
        assertTrue(server.likes(me, 1003));

        // The cached user info is set to zero by hand, because the client's copy does not drop to
        // zero in this test on its own; the second attempt then takes the path for an empty
        // balance.
        UserManager.getInstance().getUserInfo().setSuper_like_num(0);
        UserDetailActivity second = open(1005);
        second.findViewById(R.id.super_like).performClick();
        shown(R.id.content).findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> shown(R.id.wechat_pay) != null);
        assertEquals("购买超级喜欢", ((TextView) shown(R.id.wechat_pay).findViewById(R.id.title)).getText().toString());
        // With no balance the purchase dialog opens in place of a like, so no like for 1005 is
        // stored.
        assertFalse(server.likes(me, 1005));
    }

    @Test
    public void superMessageIsCheckedAndSent() throws Exception {
        server.userByPhone("13800000002").addProperty("super_msg_num", 1);
        signIn("13800000002");
        // The target user is built from the server's JSON for 1001; the Serializable cast picks
        // the putExtra overload that takes a Serializable.
        Intent intent = new Intent().putExtra("target_user", (Serializable) new Gson().fromJson(server.user(1001), UserInfo.class));
        SendSuperMsgActivity activity = Robolectric.buildActivity(SendSuperMsgActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.edit_text);
        // The confirm button starts disabled while the text box is empty.
        assertFalse(activity.findViewById(R.id.confirm_btn).isEnabled());

        // A 201-character string, one past the 200 limit, built by filling a char array and
        // replacing each null character.
        edit.setText(new String(new char[201]).replace('\0', '字'));
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("字数超过限制", ShadowToast.getTextOfLatestToast());
        // The counter shows 201/200, so it counts past the limit instead of cutting the text off.
        assertEquals("201/200", ((TextView) activity.findViewById(R.id.text_count)).getText().toString());

        edit.setText("你好，很高兴认识你");
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(activity::isFinishing);
        assertEquals("你好，很高兴认识你", server.superMessages.get(0).get("content").getAsString());
        // A successful send takes the server's super message balance from 1 to 0.
        assertEquals(0, server.userByPhone("13800000002").get("super_msg_num").getAsInt());
    }
}
