/*
 * Signs in and opens the profile-editing screens by their routes through open(). The common editor
 * is checked for its counter, for rejecting empty text and for returning accepted text as a
 * result. The basic-info editor must ask before discarding edits, save user name and education to
 * the server, and lock the user name afterwards. The profile page's items are checked, as are a
 * basic-info card's age, hometown and mood handling and the resume-or-discard prompt for an
 * unsaved edit. input() finds the editable field inside each cell.
 */
package com.talvavia.ivy.mine.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.ProfileEditBasicInfoItem;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.user.view.UserDetailLabelView;

import app.client.core.common.data.event.EmoStateChangeEvent;

import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

public class ProfileEditScreensTest extends AppTestCase {

    /** Opens the screen by its route, as the app does, and builds what Android would start. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(String path, Bundle extras) throws Exception {
        // Routes through the application context and takes the intent the router started from the
        // application's queue, as the app would.
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).with(extras).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The class comes from the intent's component, so the test follows whatever activity the
        // route resolves to. A mismatch with the caller's type only shows up as a
        // ClassCastException where the result is assigned.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Depth-first search in child order; returns the first EditText, the view itself if it is one,
     * or null if none exists.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commonEditReturnsItsTextOnlyOnceLongEnough() throws Exception {
        signIn("13800000002");
        Bundle extras = new Bundle();
        // The page type and starting text go in as extras; the field is expected to start with the
        // signed-in user's about-me text.
        extras.putInt("profile_page_type", 1);
        extras.putString("profile_edited_content", UserManager.getInstance().getUserInfo().getAbout_me());
        ProfileCommonEditActivity screen = open("/module_mine/profile_common_edit", extras);
        EditText content = screen.findViewById(R.id.content_et);
        assertEquals("程序员，周末爬山", content.getText().toString());

        // Empty text shows 0 of 30 and save leaves the screen open. The 30-character text below is
        // accepted and returned as RESULT_OK with the text under the same extra key.
        content.setText("");
        assertEquals("0/30", ((TextView) screen.findViewById(R.id.count_tv)).getText().toString());
        TextView save = screen.<TitleBar>findViewById(R.id.title_bar).getRightTextView();
        save.performClick();
        assertFalse(screen.isFinishing());

        String aboutMe = String.join("", Collections.nCopies(30, "字"));
        content.setText(aboutMe);
        save.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(aboutMe, shadowOf(screen).getResultIntent().getStringExtra("profile_edited_content"));
    }

    @Test
    public void userNameIsSavedAndThenShownFixed() throws Exception {
        // signIn returns the user id that keys this user's record on the server.
        long me = signIn("13800000002");
        Bundle extras = new Bundle();
        extras.putParcelable("profile_edited_user_info", UserManager.getInstance().getUserInfo());
        ProfileEditBasicInfoActivity screen = open("/module_mine/profile_edit_basic_info", extras);
        assertEquals("阿杰", input(screen.findViewById(R.id.nickname_cell)).getText().toString());
        EditText userName = input(screen.findViewById(R.id.user_name_cell));
        assertTrue(userName.isEnabled());

        userName.setText("ajie_wx");
        EditText education = input(screen.findViewById(R.id.education_cell));
        assertEquals("本科", education.getText().toString());
        education.setText("硕士");
        input(screen.findViewById(R.id.job_cell)).setText("设计师");
        // Back with unsaved edits raises a discard prompt; its negative button must keep the
        // screen open.
        screen.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出后更改内容将不会保存", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(screen.isFinishing());
        screen.<TitleBar>findViewById(R.id.title_bar).getRightTextView().performClick();
        // Saving is asynchronous, so the wait covers both the server record and the app's
        // UserManager copy. The education is stored on the server as a number, not as the shown
        // text.
        waitFor(() -> server.user(me).has("wxid") && "ajie_wx".equals(UserManager.getInstance().getUserInfo().getWxid()));
        assertEquals("ajie_wx", server.user(me).get("wxid").getAsString());
        assertEquals(3, server.user(me).get("education").getAsInt());

        // Reopens with the refreshed user info; once a user name is set, its field shows it and is
        // disabled.
        extras.putParcelable("profile_edited_user_info", UserManager.getInstance().getUserInfo());
        ProfileEditBasicInfoActivity again = open("/module_mine/profile_edit_basic_info", extras);
        EditText shown = input(again.findViewById(R.id.user_name_cell));
        assertEquals("ajie_wx", shown.getText().toString());
        assertFalse(shown.isEnabled());
    }

    @Test
    public void profileEditShowsTheUserAndTheirItems() throws Exception {
        signIn("13800000002");
        ProfileEditActivity screen = open("/module_mine/profile_edit", new Bundle());
        assertEquals("阿杰", screen.<TitleBar>findViewById(R.id.title_bar).getTitleTv().getText().toString());
        // Each listed item must be visible for this signed-in user.
        for (int item : new int[]{R.id.photo_wall_item, R.id.birthday_item, R.id.city_item, R.id.gender_item, R.id.email_item, R.id.verify_item}) {
            assertEquals(View.VISIBLE, screen.findViewById(item).getVisibility());
        }
        TextView voiceHint = screen.findViewById(R.id.tv_hint);
        assertEquals(View.VISIBLE, voiceHint.getVisibility());
        assertTrue(voiceHint.getText().toString().startsWith("使用语音介绍"));
    }

    private static String label(View label) {
        // The label text is the UserDetailLabelView's child at index 1; any other view passed here
        // throws ClassCastException.
        return ((TextView) ((UserDetailLabelView) label).getChildAt(1)).getText().toString();
    }

    @Test
    public void basicInfoCardKeepsAgeHometownAndMood() throws Exception {
        signIn("13800000002");
        ProfileEditActivity screen = open("/module_mine/profile_edit", new Bundle());
        ProfileEditBasicInfoItem card = screen.findViewById(R.id.bottom_bar);
        // Binding the card to the view model's own UserInfo lets later changes made through the
        // card be read back from user.
        UserInfo user = card.getViewModel().getUserInfo();
        card.bindProfile(user);
        shadowOf(Looper.getMainLooper()).idle();

        // A birthday twenty years ago plus one day means the twentieth birthday is tomorrow, so
        // the age is 19.
        card.updateStringField("birthday", LocalDate.now().minusYears(20).plusDays(1).toString());
        assertEquals(19, user.getAge());
        // With age cleared to 0, the age-and-height label must still start with the height.
        user.setAge(0);
        card.bindAgeAndHeight(user);
        assertTrue(label(card.getBinding().ageAndHeight).startsWith("178cm"));

        card.findItemByTag("hometown_province").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the wheel without turning it accepts its initial choice. That value lands in
        // the edit map and on the user, and the hometown item disappears.
        ShadowDialog.getLatestDialog().findViewById(R.id.wheel_confirm).performClick();
        assertEquals("北京", card.getViewModel().getEditMap().get("hometown_province"));
        assertEquals("北京", user.getHometownCity());
        assertNull(card.findItemByTag("hometown_province"));

        // The mood event is posted after the card was detached and reattached, and the card must
        // still show it as the third tag.
        reattach(card);
        EventBus.getDefault().post(new EmoStateChangeEvent("恋爱中"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("恋爱中", label(card.getBinding().tagLayout.getChildAt(2)));
    }

    @Test
    public void profileEditOffersToGoOnWithAnUnsavedEdit() throws Exception {
        signIn("13800000002");
        // Stored before opening, so the profile screen finds an unsaved edit on start and raises
        // the prompt; its negative button must close it.
        Prefs.getInstance().put("UNSAVED_USER_PROFILE_SINGLE_EDIT_TYPE", 1);
        open("/module_mine/profile_edit", new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("放弃", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
