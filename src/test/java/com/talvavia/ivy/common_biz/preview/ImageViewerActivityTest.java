/*
 * Opens the image viewer by its route with a config in the shared ImageViewerConfigHolder and
 * walks it through paging, liking and commenting. The page indicator is 1-based, and the like must
 * reach the server's moment with id 77. A whitespace-only comment must be refused while the
 * comment view stays open. The emoji panel must survive a fold and immediate reopen, and after
 * reattach and hide the comment must leave back handling to the screen. A null config must close
 * the viewer.
 */
package com.talvavia.ivy.common_biz.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;
import com.talvavia.ivy.common_biz.preview.view.CommentView;

import java.time.Duration;
import java.util.Arrays;

import lib.shared.core.common.model.moment.Moment;
import lib.shared.core.common.model.moment.MomentStat;
import lib.shared.core.common.model.viewer.ImageViewerConfig;
import lib.shared.core.common.model.viewer.MomentExtra;
import lib.shared.core.feature.preview.holder.ImageViewerConfigHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ImageViewerActivityTest extends AppTestCase {

    @Test
    public void pagesImagesLikesAndRefusesABlankComment() throws Exception {
        signIn("13800000002");
        JsonObject posted = new JsonObject();
        posted.addProperty("id", 77);
        // The id matches the Moment built below, so the like request updates this object and the
        // test can count its thumb_up_uids.
        server.moments.add(posted);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The holder is a singleton the viewer reads when it is created, so the config must be set
        // before navigating. Start index 1 of three images shows as "2/3".
        ImageViewerConfigHolder.INSTANCE.setConfig(new ImageViewerConfig(
                Arrays.asList(server.baseUrl() + "a.jpg", server.baseUrl() + "b.jpg", server.baseUrl() + "c.jpg"), 1,
                new MomentExtra(new Moment(77, new MomentStat(0, 0, 1, 1)))));
        // Navigation only records the start intent on the source activity; the viewer is then
        // built from that exact intent.
        ARouter.getInstance().build("/module_common/preview_v2").navigation(from);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        TextView indicator = viewer.findViewById(R.id.indicator);
        assertEquals("2/3", indicator.getText().toString());
        assertEquals("2", ((TextView) viewer.findViewById(R.id.comment_count)).getText().toString());
        ((ViewPager2) viewer.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        // setCurrentItem above runs without smooth scrolling, so the indicator shows "3/3" right
        // away.
        assertEquals("3/3", indicator.getText().toString());

        viewer.findViewById(R.id.like_layout).performClick();
        TextView likes = viewer.findViewById(R.id.like_count);
        // The like goes through the server, so the count is polled; afterwards the moment on the
        // server holds exactly one uid.
        waitFor(() -> likes.getText().toString().equals("1"));
        assertEquals(1, posted.getAsJsonArray("thumb_up_uids").size());

        CommentView comment = viewer.findViewById(R.id.comment_view);
        comment.showWithHint("说点什么", true);
        // The edit field is added only after showWithHint has run, so the test waits for it.
        waitFor(() -> comment.findViewById(R.id.edit_content) != null);
        ((EditText) comment.findViewById(R.id.edit_content)).setText("   ");
        // With only spaces entered, send is disabled, yet a click still produces the empty-content
        // toast and leaves the comment view visible.
        View send = comment.findViewById(R.id.tv_submit);
        assertFalse(send.isEnabled());
        send.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, comment.getVisibility());

        // Back folds the emoji panel; reopening it at once keeps it shown past the fold's delay.
        View emojiButton = comment.findViewById(R.id.iv_state);
        emojiButton.performClick();
        viewer.getOnBackPressedDispatcher().onBackPressed();
        emojiButton.performClick();
        // 300 ms of looper time carries past the fold's delay, so the panel is checked after that
        // delayed step would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, comment.findViewById(R.id.emoji_container).getVisibility());

        // Moved out of and back into its layout, the closed comment leaves back to the screen.
        reattach(comment);
        // reattach, from AppTestCase, detached and reattached the comment view first. After
        // hiding, no enabled back callback may remain on the viewer.
        comment.hideComment();
        assertFalse(viewer.getOnBackPressedDispatcher().hasEnabledCallbacks());
    }

    @Test
    public void closesWhenOpenedWithoutImages() {
        // Also clears any config left in the shared holder by another test, so the viewer starts
        // with no images.
        ImageViewerConfigHolder.INSTANCE.setConfig(null);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        assertTrue(viewer.isFinishing());
    }
}
