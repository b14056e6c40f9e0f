package com.talvavia.ivy.moudle.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.PhotoAnswers;
import com.talvavia.ivy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReportTest extends AppTestCase {

    @Test
    public void reportHoldsReasonTextAndImage() throws Exception {
        signIn("13800000002");
        Intent intent = new Intent().putExtra("report_info", new ReportInfo(7, "", 1));
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        assertEquals("您正在举报该动态，请选择举报原因：", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        RadioGroup reasons = activity.findViewById(R.id.radio_group);
        reasons.check(reasons.getChildAt(2).getId());
        ((EditText) activity.findViewById(R.id.report_desc)).setText("资料是假的");
        activity.findViewById(R.id.choose_image).performClick();
        PhotoAnswers.answer(activity, 1);
        waitFor(() -> ((android.view.ViewGroup) activity.findViewById(R.id.image_container)).getChildCount() == 2);
        activity.findViewById(R.id.confirm_btn).performClick();
        waitFor(activity::isFinishing);

        JsonObject report = server.reports.get(0);
        assertEquals(3, report.get("reason").getAsInt());
        assertEquals("资料是假的", report.get("desc").getAsString());
        assertTrue(report.getAsJsonArray("images").get(0).getAsString().startsWith(server.baseUrl() + "files/"));
        assertEquals(7, report.getAsJsonObject("extra").get("id").getAsInt());
    }
}
