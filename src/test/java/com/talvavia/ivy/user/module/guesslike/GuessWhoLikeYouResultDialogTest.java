package com.talvavia.ivy.user.module.guesslike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.ivy.R;

import app.client.core.common.model.guess.GuessLikeResult;
import app.client.core.common.model.guess.GuessLikeUser;
import app.client.core.user.module.guesslike.params.GuessLikeDialogParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessWhoLikeYouResultDialogTest {

    @Test
    public void showsTheRevealedUserAndRefusesOtherCards() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuessLikeUser user = new GuessLikeUser(1001, "小雨", "", "小雨", "", 2, 26, 165, "北京");
        Bundle args = new Bundle();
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

        dialog.findViewById(R.id.guess_like_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
