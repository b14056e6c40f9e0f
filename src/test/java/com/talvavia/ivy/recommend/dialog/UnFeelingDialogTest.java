/*
 * Checks the dislike-reason dialog that the recommend provider shows. A reason under five
 * characters is refused with a toast and the dialog stays. A long enough one closes the dialog,
 * and the picker's callback sends the dislike to the server with that reason and the target uid.
 * After the host activity is recreated, the dialog's fragment no longer exists, since the callback
 * passed to it did not survive.
 */
package com.talvavia.ivy.recommend.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.business.provider.IRecommendProvider;
import com.talvavia.ivy.model.user.UserInfo;

import app.client.base.common.provider.ProviderManager;
import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UnFeelingDialogTest extends AppTestCase {

    @Test
    public void shortReasonRefusedAndReasonSent() throws Exception {
        signIn("13800000002");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IRecommendProvider recommend = ProviderManager.getRecommendProvider();
        UserInfo target = new UserInfo();
        target.setUid(1001);
        // Kotlin function types require Unit.INSTANCE to be returned. The three callbacks passed
        // to dislike do nothing, so only the server record is checked.
        recommend.showReasonPicker(activity, reason -> {
            recommend.dislike(target, reason, () -> Unit.INSTANCE, () -> Unit.INSTANCE, () -> Unit.INSTANCE);
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText reason = dialog.findViewById(R.id.reason);

        // This reason has three characters, below the five-character minimum; the one accepted
        // below has eight.
        reason.setText("不喜欢");
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("原因至少填写5个字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        reason.setText("照片和资料不符合");
        dialog.findViewById(R.id.sure).performClick();
        // Idling lets the dismissal run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The dislike request completes asynchronously, so the test polls the server's list.
        waitFor(() -> server.dislikes.size() == 1);
        assertEquals("照片和资料不符合", server.dislikes.get(0).get("reason").getAsString());
        assertEquals(1001, server.dislikes.get(0).get("target_uid").getAsLong());
    }

    @Test
    public void rotatedScreenClosesTheDialogWhoseCallbackIsGone() {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ProviderManager.getRecommendProvider().showReasonPicker(screen.get(), reason -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate() no fragment with the dialog's tag remains, so the dialog is removed
        // rather than restored without its callback.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("UnFeelingDialog"));
    }
}
