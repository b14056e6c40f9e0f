/*
 * Edits the signed-in user's profile through EditProfileActivity and checks the server record
 * after each edit. Nicknames and WeChat IDs are saved when a field loses focus. Degree, height and
 * income are chosen on wheel pickers. The city can change once a week, tracked in Prefs. The
 * about-me text must reach 30 characters in SingleEditActivity. A wide picture is cropped square
 * in ClipActivity and becomes the avatar. Child screens are started for a result, and the test
 * builds them itself and feeds their results back with receiveResult. The progress label is
 * compared before and after edits to show that it follows the profile.
 */
package com.talvavia.ivy.moudle.profile.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.PhotoAnswers;
import com.talvavia.ivy.R;
import com.talvavia.libphoto.clip.ClipActivity;

import lib.app.core.util.prefs.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

public class EditProfileTest extends AppTestCase {

    private EditProfileActivity editScreen() {
        // setup() alone does not mean the profile has loaded; the progress label is watched
        // instead.
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // The screen counts as loaded once its progress label shows anything other than "100%".
        waitFor(() -> !"100%".equals(progressText(activity)));
        return activity;
    }

    private static String progressText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.progress_text)).getText().toString();
    }

    private static TextView desc(Activity activity, int cell) {
        // Each profile cell has a desc child that shows the chosen value.
        return activity.findViewById(cell).findViewById(R.id.desc);
    }

    /** Turns the first wheel of the open picker to the value shown as label, then confirms. */
    private static void pick(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) ((ViewGroup) dialog.findViewById(R.id.wheel_container)).getChildAt(0);
        // The label must be one of the wheel's displayed values, and the wheel is set to its
        // index: "硕士" in [专科, 本科, 硕士, 博士] gives 2.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(label));
        dialog.findViewById(R.id.wheel_confirm).performClick();
    }

    @Test
    public void nicknameAndHeightGoToTheServerAndTheBarFollows() throws Exception {
        long me = signIn("13800000002");
        EditProfileActivity activity = editScreen();
        String before = progressText(activity);

        EditText name = activity.findViewById(R.id.name).findViewById(R.id.edit_text);
        // Focus is given and then cleared around setText, because the save happens when the field
        // loses focus.
        name.requestFocus();
        name.setText("阿杰杰");
        name.clearFocus();
        waitFor(() -> "阿杰杰".equals(server.user(me).get("nickname").getAsString()));
        // After the server round trip the field still shows what was typed.
        assertEquals("阿杰杰", name.getText().toString());
        EditText wechat = activity.findViewById(R.id.wechat_id).findViewById(R.id.edit_text);
        wechat.requestFocus();
        wechat.setText("ajie_wx");
        wechat.clearFocus();
        waitFor(() -> server.user(me).has("wxid"));

        activity.findViewById(R.id.degree).performClick();
        NumberPicker degrees = (NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_container)).getChildAt(0);
        assertEquals(Arrays.asList("专科", "本科", "硕士", "博士"), Arrays.asList(degrees.getDisplayedValues()));
        // The wheel opens on the user's current degree, "本科".
        assertEquals("本科", degrees.getDisplayedValues()[degrees.getValue()]);
        pick("硕士");
        waitFor(() -> "硕士".equals(desc(activity, R.id.degree).getText().toString()));
        // The server's education value is the wheel index plus one: "硕士" is index 2 and is stored
        // as 3.
        assertEquals(3, server.user(me).get("education").getAsInt());

        activity.findViewById(R.id.height).performClick();
        pick("181cm");
        waitFor(() -> "181cm".equals(desc(activity, R.id.height).getText().toString()));
        // The "181cm" label is stored as the plain number 181 under "stature".
        assertEquals(181, server.user(me).get("stature").getAsInt());

        activity.findViewById(R.id.revenue).performClick();
        pick("20-30w");
        waitFor(() -> "20-30w".equals(desc(activity, R.id.revenue).getText().toString()));
        activity.finish();
        // A fresh screen built after finish reloads from the server, and its progress label must
        // differ from the first reading.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        waitFor(() -> !before.equals(progressText(again)) && !"100%".equals(progressText(again)));
        assertEquals("阿杰杰", server.user(me).get("nickname").getAsString());
        assertEquals("ajie_wx", server.user(me).get("wxid").getAsString());
    }

    @Test
    public void cityChangesOnlyOnceAWeek() throws Exception {
        long me = signIn("13800000002");
        EditProfileActivity activity = editScreen();
        activity.findViewById(R.id.city).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming without turning the wheels saves the shown city and records the change time
        // in Prefs under "EDIT_CIFY_TIME".
        dialog.findViewById(R.id.wheel_confirm).performClick();
        waitFor(() -> Prefs.getInstance().getLong("EDIT_CIFY_TIME", 0) > 0);
        // The cell shows the province, a space, then the city, just as stored.
        assertEquals(desc(activity, R.id.city).getText().toString(),
                server.user(me).get("province").getAsString() + " " + server.user(me).get("city").getAsString());

        activity.findViewById(R.id.city).performClick();
        assertEquals("一周只能更新一次", ShadowToast.getTextOfLatestToast());
        // The second tap within the week shows the toast, and no new picker appears: the latest
        // dialog is still the first one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutMeNeedsThirtyCharacters() throws Exception {
        long me = signIn("13800000002");
        EditProfileActivity activity = editScreen();
        // an unfilled long-text cell shows its single edit page's hint
        assertEquals(SingleEditActivity.hobbiesHint, ((TextView) activity.findViewById(R.id.interest).findViewById(R.id.edit_topic)).getText().toString());
        activity.findViewById(R.id.about_me).performClick();
        // about_me opens SingleEditActivity for a result; the test builds that screen from the
        // captured intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SingleEditActivity single = Robolectric.buildActivity(SingleEditActivity.class, request.intent).setup().get();
        EditText text = single.findViewById(R.id.edit_text);

        text.setText(String.join("", Collections.nCopies(29, "字")));
        // 29 characters give the counter "29/30", and the button stays disabled.
        assertEquals("29/30", ((TextView) single.findViewById(R.id.text_count)).getText().toString());
        assertFalse(single.getRightButton().isEnabled());
        // A direct submit() with 29 characters also leaves the screen open.
        single.submit();
        assertFalse(single.isFinishing());

        String aboutMe = String.join("", Collections.nCopies(30, "字"));
        text.setText(aboutMe);
        single.getRightButton().performClick();
        assertTrue(single.isFinishing());
        // The editor's result is delivered by hand, and that delivery is what sends the new text
        // to the server.
        shadowOf(activity).receiveResult(request.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        waitFor(() -> aboutMe.equals(server.user(me).get("about_me").getAsString()));
        waitFor(() -> aboutMe.equals(((TextView) activity.findViewById(R.id.about_me).findViewById(R.id.edit_topic)).getText().toString()));

        // a text the server never takes shows no more than it did before
        activity.findViewById(R.id.about_me).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        single = Robolectric.buildActivity(SingleEditActivity.class, request.intent).setup().get();
        ((EditText) single.findViewById(R.id.edit_text)).setText(aboutMe + "，未存");
        single.getRightButton().performClick();
        // The server is stopped after the editor has finished but before its result arrives, so
        // the save request cannot succeed.
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(activity).receiveResult(request.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        // A new toast marks the failed save before the cell is checked.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The cell keeps the last text the server took, without the unsaved suffix.
        assertEquals(aboutMe, ((TextView) activity.findViewById(R.id.about_me).findViewById(R.id.edit_topic)).getText().toString());
    }

    @Test
    public void chosenPictureIsCroppedSquareAndBecomesTheAvatar() throws Exception {
        long me = signIn("13800000002");
        EditProfileActivity activity = editScreen();
        String before = progressText(activity);
        activity.findViewById(R.id.upload_avatar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.choose_photo).performClick();
        ShadowActivity.IntentForResult pickRequest = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(activity.getCacheDir(), "wide.jpg");
        // An 800 by 400 JPEG is written to the cache so that the crop has a wide picture to make
        // square.
        ImageIO.write(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(activity).receiveResult(pickRequest.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // Picking the picture leads next to a ClipActivity request, which the test then runs
        // itself.
        ShadowActivity.IntentForResult clipRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ClipActivity.class.getName(), clipRequest.intent.getComponent().getClassName());
        // visible() plus idling gives the crop view a laid-out size before "use" is pressed.
        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipRequest.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(R.id.use_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        shadowOf(activity).receiveResult(clipRequest.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());

        waitFor(() -> !server.user(me).get("avatar_url").getAsString().isEmpty());
        String url = server.user(me).get("avatar_url").getAsString();
        // The uploaded bytes are stored under the last path segment of the avatar URL.
        BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(server.files.get(url.substring(url.lastIndexOf('/') + 1))));
        assertEquals(avatar.getWidth(), avatar.getHeight());
        waitFor(() -> "头像".equals(((TextView) activity.findViewById(R.id.avatar_text)).getText().toString()));
        // Setting an avatar changes the progress label from its reading before the upload.
        assertFalse(before.equals(progressText(activity)));
    }
}
