/*
 * Shows a LoadingDialog through the activity's fragment manager and checks the hint reads as hint
 * text followed by the progress percent. It also checks that setProgress changes the shown hint at
 * once, and that the back key leaves the dialog showing.
 */
package com.talvavia.ivy.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvavia.ivy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void showsHintWithProgressAndIgnoresBack() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingDialog loading = new LoadingDialog().setHintText("上传中").setShowProgress(true).setProgress(30);
        loading.showLoading(activity.getSupportFragmentManager(), "loading");
        // Runs the pending fragment transaction, so the dialog exists before getLatestDialog looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hint = dialog.findViewById(R.id.loading_message);
        assertEquals("上传中30%", hint.getText().toString());
        // No idle is needed here, because the shown text changes directly on setProgress.
        loading.setProgress(60);
        assertEquals("上传中60%", hint.getText().toString());

        // Only the key-up half of a back press is dispatched. Idling afterwards gives any
        // dismissal posted to the looper time to run before isShowing is checked.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }
}
