/*
 * Publishes a moment with text and two picked photos, then checks three things: the stored record,
 * that the moment is first in the owner's list with photo URLs served by the test server, and that
 * deleting it through the row's popup and a confirm dialog empties both the list and the server. A
 * second test checks that blank text with no photos is refused with a toast. publishScreen gives
 * each test a freshly set-up PublishMomentActivity.
 */
package com.talvavia.ivy.moudle.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.PhotoAnswers;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.UserMoment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MomentTest extends AppTestCase {

    /**
     * setup() runs the activity through create, start and resume, so its views are ready when this
     * returns.
     */
    private PublishMomentActivity publishScreen() {
        return Robolectric.buildActivity(PublishMomentActivity.class).setup().get();
    }

    @Test
    public void publishedMomentShowsOnTopAndCanBeDeleted() throws Exception {
        long me = signIn("13800000002");
        PublishMomentActivity publish = publishScreen();
        ((EditText) publish.findViewById(R.id.content)).setText("今天去爬了香山");
        RecyclerView slots = publish.findViewById(R.id.recyclerview);
        // The slot list must be measured and laid out before any slot view exists to click.
        slots.measure(0, 0);
        slots.layout(0, 0, 1080, 2000);
        slots.getChildAt(0).findViewById(R.id.choose_photo).performClick();
        // Once two pictures are supplied, the slot adapter is expected to reach three items.
        PhotoAnswers.answer(publish, 2);
        waitFor(() -> slots.getAdapter().getItemCount() == 3);
        publish.getRightButton().performClick();
        publish.getRightButton().performClick();
        waitFor(publish::isFinishing);
        JsonObject stored = server.moments.get(0);
        // The stored record carries both photos.
        assertEquals(2, stored.getAsJsonArray("photos").size());

        MomentActivity moments = Robolectric.buildActivity(MomentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://moment")).putExtra("uid", me)).setup().get();
        RecyclerView list = moments.findViewById(R.id.moment_cells);
        MomentFragment.MomentAdapter adapter = (MomentFragment.MomentAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        UserMoment.ListBean top = adapter.getData().get(0);
        assertEquals("今天去爬了香山", top.getContent());
        assertEquals(2, top.getPhotos().size());
        // The photo URLs point at the server's files/ path, so the picked images were uploaded and
        // not kept as local paths.
        assertTrue(top.getPhotos().get(0).startsWith(server.baseUrl() + "files/"));

        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The only moment is data index 0, but its row is child 1, so one view sits ahead of the
        // data rows.
        list.getChildAt(1).findViewById(R.id.moment_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.container)).getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.alert_positive).performClick();
        // The list empties only after the delete round trip, and only then is the server checked.
        waitFor(() -> adapter.getData().isEmpty());
        assertTrue(server.moments.isEmpty());
    }

    @Test
    public void emptyMomentIsRefused() throws Exception {
        signIn("13800000002");
        PublishMomentActivity publish = publishScreen();
        // With nothing entered, the publish button starts out disabled.
        assertFalse(publish.getRightButton().isEnabled());
        ((EditText) publish.findViewById(R.id.content)).setText("   ");
        publish.getRightButton().performClick();
        // Three spaces count as no content: the click gives the toast, the screen stays open and
        // nothing is stored.
        waitFor(() -> "请填写内容或选择图片".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(publish.isFinishing());
        assertTrue(server.moments.isEmpty());
    }
}
