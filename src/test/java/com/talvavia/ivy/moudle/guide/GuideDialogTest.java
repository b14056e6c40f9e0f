/*
 * Checks the guide dialog on a bare Activity, without the shared app test setup: it has two pages,
 * the second page's title, the preference flag that show sets, and that the close button dismisses
 * it.
 */
package com.talvavia.ivy.moudle.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvavia.ivy.R;

import lib.app.core.util.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogTest {

    @Test
    public void twoPagesShownOnceAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuideDialog.show(activity, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // instantiateItem builds page 1 directly, so its title can be read without swiping the
        // pager.
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("互相喜欢，开启聊天", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The flag is already set right after show returns.
        assertTrue(Prefs.getInstance().getBoolean("HAS_SHOW_GUIDE", false));

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }
}
