/*
 * Opens the help, chat-question, event sign-up and invite pages by deep link and checks each
 * against the test server. Two tests then set base_url to an address with no server behind it, to
 * check what the pages keep or do when a later load cannot reach the server. open and text are
 * small helpers shared by all four tests: the first launches a screen with an ACTION_VIEW intent,
 * and the second reads a TextView's text.
 */
package com.talvavia.ivy.moudle.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.profile.chatquestion.ChatQuestionActivity;
import com.talvavia.ivy.moudle.profile.help.HelpActivity;
import com.talvavia.ivy.moudle.profile.help.HelpDetailActivity;
import com.talvavia.ivy.moudle.profile.share.ShareActivity;
import com.talvavia.ivy.moudle.profile.superexposure.SuperExposureActivity;

import lib.app.core.util.prefs.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ProfilePagesTest extends AppTestCase {

    /**
     * Any screen is started with the ACTION_VIEW intent for its link, and setup() brings it to
     * resumed.
     */
    private static <T extends Activity> T open(Class<T> screen, String link) {
        return Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void helpShowsEntriesOpensAnswersAndContactAndKeepsThemForWhenTheServerIsDown() throws Exception {
        signIn("13800000002");
        HelpActivity help = open(HelpActivity.class, "ivylove://help");
        RecyclerView list = help.findViewById(R.id.recycler_help);
        // The help list is expected to hold five items once loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // Row 0 is a bare TextView holding a section title; row 1 is an entry that opens an
        // answer.
        assertEquals("账号与资料", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        // The captured intent builds the detail screen by hand, since the test does not start
        // activities by itself.
        Intent answer = shadowOf(help).getNextStartedActivity();
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class, answer).setup().get();
        assertEquals("如何修改头像？", text(detail, R.id.title));

        help.findViewById(R.id.contact_service).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact.isShowing() && contact.findViewById(R.id.qr_code) != null);
        contact.findViewById(R.id.cancel_tv).performClick();
        // Idling the main looper lets the dismissal run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!contact.isShowing());

        // With the base URL pointing where no server answers, the second help page can show five
        // items only from what the first load kept.
        Prefs.getInstance().putString("base_url", "http://127.0.0.1:9/");
        RecyclerView cached = open(HelpActivity.class, "ivylove://help").findViewById(R.id.recycler_help);
        // No wait is needed here: the kept entries are in the adapter right after setup.
        assertEquals(5, cached.getAdapter().getItemCount());
    }

    @Test
    public void chatQuestionsAreSubmittedAndShownAgain() throws Exception {
        long me = signIn("13800000002");
        Activity page = open(ChatQuestionActivity.class, "ivylove://chat_question");
        // The recommended questions arrive from the server, so the test waits until the first one
        // is filled in.
        waitFor(() -> !text(page, R.id.recommend_question_1).isEmpty());
        page.findViewById(R.id.my_question_1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edit_topic)).setText("你喜欢看电影吗？");
        edit.findViewById(R.id.confirm_btn).performClick();
        // The two recommendations on show are read now, because using them is expected to make
        // them my questions 2 and 3.
        String second = text(page, R.id.recommend_question_1);
        String third = text(page, R.id.recommend_question_2);
        page.findViewById(R.id.recommend_question_use_1).performClick();
        page.findViewById(R.id.recommend_question_use_2).performClick();
        page.findViewById(R.id.confirm_btn).performClick();
        waitFor(page::isFinishing);
        // Three questions are stored: the typed one plus the two recommendations.
        assertEquals(3, server.user(me).getAsJsonArray("chat_questions").size());

        Activity again = open(ChatQuestionActivity.class, "ivylove://chat_question");
        // The test waits on the third slot and then checks the first two in order.
        waitFor(() -> third.equals(text(again, R.id.my_question_3)));
        assertEquals("你喜欢看电影吗？", text(again, R.id.my_question_1));
        assertEquals(second, text(again, R.id.my_question_2));
    }

    @Test
    public void eventSignUpStoresTheWechatIdAndCancelFlipsBack() throws Exception {
        long me = signIn("13800000002");
        Activity page = open(SuperExposureActivity.class, "ivylove://exposure");
        Button submit = page.findViewById(R.id.submit);
        // The label "报名参加" marks the not-yet-signed-up state once the event has loaded.
        waitFor(() -> "报名参加".equals(submit.getText().toString()));
        submit.performClick();
        Dialog join = ShadowDialog.getLatestDialog();
        join.findViewById(R.id.confirm_btn).performClick();
        // Confirming with an empty WeChat field sends nothing to the server.
        assertTrue(server.eventSignUps.isEmpty());
        ((EditText) join.findViewById(R.id.edit_topic)).setText("ajie_wx");
        join.findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> "取消报名".equals(submit.getText().toString()));
        // Sign-ups are stored per uid, with the entered value under "wxid".
        assertEquals("ajie_wx", server.eventSignUps.get(me).get("wxid").getAsString());

        submit.performClick();
        // Cancelling goes through an AlertDialog, and its positive button flips the label back.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "报名参加".equals(submit.getText().toString()));
        assertTrue(server.eventSignUps.isEmpty());

        // a tap before the event arrives waits for it
        Prefs.getInstance().putString("base_url", "http://127.0.0.1:9/");
        Activity unloaded = open(SuperExposureActivity.class, "ivylove://exposure");
        // The button is tapped while the event cannot load; the screen must stay open.
        unloaded.findViewById(R.id.submit).performClick();
        assertTrue(!unloaded.isFinishing());
    }

    @Test
    public void invitePageShowsTheCountAgainstTheTiers() throws Exception {
        signIn("13800000002");
        Activity page = open(ShareActivity.class, "ivylove://invite");
        // The invite count comes from the server, and the tier rows are built below it.
        waitFor(() -> text(page, R.id.recommend_num).equals("已推荐至3位好友"));
        ViewGroup rewards = page.findViewById(R.id.total_reward_container);
        assertEquals(3, rewards.getChildCount());
        // Each tier is one child view; the second reads "获得7天会员".
        assertEquals("获得7天会员", ((TextView) rewards.getChildAt(1)).getText().toString());

        // With an empty tier list from the server, the count must still show and the share button
        // must still have a listener.
        server.inviteConfig = new JsonArray();
        Activity bare = open(ShareActivity.class, "ivylove://invite");
        waitFor(() -> text(bare, R.id.recommend_num).equals("已推荐至3位好友"));
        assertTrue(bare.findViewById(R.id.recommend_btn).hasOnClickListeners());
    }
}
