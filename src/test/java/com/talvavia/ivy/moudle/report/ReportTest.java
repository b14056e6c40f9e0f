/*
 * Follows a report from a moment's overflow menu to the report screen and checks what the server
 * receives. The test seeds one moment by user 1003, opens that user's moment list and waits for
 * the adapter to hold it. It then lays the RecyclerView out by hand so its rows exist as views,
 * and picks the first popup entry. The report activity is built from the intent the moment screen
 * started, filled in with a reason, a text and one picked image, and submitted. The stored report
 * is then read back from the server.
 */
package com.talvavia.ivy.moudle.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.PhotoAnswers;
import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.moment.MomentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ReportTest extends AppTestCase {

    @Test
    public void reportHoldsReasonTextAndImage() throws Exception {
        signIn("13800000002");
        JsonObject moment = new JsonObject();
        moment.addProperty("id", 7);
        moment.addProperty("uid", 1003);
        moment.addProperty("content", "周末去看展");
        moment.add("photos", new JsonArray());
        server.moments.add(moment);
        MomentActivity moments = Robolectric.buildActivity(MomentActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://moment")).putExtra("uid", 1003L)).setup().get();
        RecyclerView list = moments.findViewById(R.id.moment_cells);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // Robolectric does not lay views out on its own here. Measuring and laying out in a
        // 1080×4000 frame makes the list create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // The moment row sits at index 1, so the list places one view before it.
        list.getChildAt(1).findViewById(R.id.moment_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView().findViewById(R.id.container)).getChildAt(0).performClick();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, shadowOf(moments).getNextStartedActivity()).setup().get();
        assertEquals("您正在举报晓晓，请选择举报原因：", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        RadioGroup reasons = activity.findViewById(R.id.radio_group);
        // The third radio button is checked, and the server receives reason 3, so reasons are
        // numbered from 1 in child order.
        reasons.check(reasons.getChildAt(2).getId());
        ((EditText) activity.findViewById(R.id.report_desc)).setText("资料是假的");
        activity.findViewById(R.id.choose_image).performClick();
        PhotoAnswers.answer(activity, 1);
        // PhotoAnswers delivers one picked image to the pending pick. The container then holds two
        // children: that image and the view that was already there.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.image_container)).getChildCount() == 2);
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(activity::isFinishing);

        JsonObject report = server.reports.get(0);
        assertEquals(3, report.get("reason").getAsInt());
        assertEquals("资料是假的", report.get("desc").getAsString());
        // The image reaches the server as a URL under its files path, so it was uploaded before
        // the report was posted.
        assertTrue(report.getAsJsonArray("images").get(0).getAsString().startsWith(server.baseUrl() + "files/"));
        // extra carries the moment's id 7, and target_uid is the moment's author.
        assertEquals(7, report.getAsJsonObject("extra").get("id").getAsInt());
        assertEquals(1003, report.get("target_uid").getAsLong());
    }
}
