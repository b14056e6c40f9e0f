/*
 * Shows the guess-who-likes-you result dialog with one revealed user and checks its texts, card
 * clicks and close button. The dialog reads its params from its arguments Bundle. Card 0 only
 * toasts that the flips are used up. Card 1 starts the user's detail page, which the test builds
 * from that intent and waits on until it shows the name loaded from the server.
 */
package com.talvavia.ivy.user.module.guesslike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.detail.UserDetailActivity;

import app.client.core.common.model.guess.GuessLikeResult;
import app.client.core.common.model.guess.GuessLikeUser;
import app.client.core.user.module.guesslike.params.GuessLikeDialogParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuessWhoLikeYouResultDialogTest extends AppTestCase {

    @Test
    public void showsTheRevealedUserRefusesOtherCardsAndOpensTheirPage() throws Exception {
        signIn("13800000002");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The info line joins the age 26, the height 165 and the city with " · ", adding the 岁 and
        // cm units.
        GuessLikeUser user = new GuessLikeUser(1001, "小雨", "", 2, 26, 165, "北京");
        Bundle args = new Bundle();
        // The dialog reads its params under exactly this key. The same user is passed both inside
        // the result and as the last argument.
        args.putParcelable("guess_like_dialog_params", new GuessLikeDialogParams(1, new GuessLikeResult(user, true), user));
        GuessWhoLikeYouResultDialog result = new GuessWhoLikeYouResultDialog();
        result.setArguments(args);
        result.show(activity.getSupportFragmentManager(), "guess");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小雨", ((TextView) dialog.findViewById(R.id.guess_like_name)).getText().toString());
        assertEquals("26岁 · 165cm · 北京", ((TextView) dialog.findViewById(R.id.guess_like_info)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.guess_like_cards)).getChildAt(0).performClick();
        assertEquals("翻牌机会已使用完毕", ShadowToast.getTextOfLatestToast());
        // Card 0 starts no activity, only the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ViewGroup) dialog.findViewById(R.id.guess_like_cards)).getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(detail, 0).activityInfo.name);
        UserDetailActivity page = Robolectric.buildActivity(UserDetailActivity.class, detail).setup().get();
        // The detail page loads user 1001 from the server, so the name appears asynchronously.
        waitFor(() -> "小雨".contentEquals(((TextView) page.findViewById(R.id.name)).getText()));

        dialog.findViewById(R.id.guess_like_close).performClick();
        // The dismissal is posted, so the looper is idled before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
