/*
 * Checks that MiddleActivity reads link properties from the lmLinkProperties extra, starts an
 * activity for the url control parameter and finishes itself. Without that extra it must finish
 * without starting anything.
 */
package com.talvavia.ivy.business.linkedme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiddleActivityTest {

    @Test
    public void routesTheLinkAndCloses() {
        // Channel and msg_type are filled in to look like a real link, but only the url parameter
        // is checked, against the started intent's data.
        LinkProperties properties = new LinkProperties().setChannel("sms")
                .addControlParameter("msg_type", "运营通知")
                .addControlParameter("url", "ivylove://main/message");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiddleActivity.class)
                .putExtra("lmLinkProperties", properties);
        MiddleActivity activity = Robolectric.buildActivity(MiddleActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        // getNextStartedActivity takes the intent off the application's queue of started
        // activities, and returns null when nothing was started.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ivylove://main/message", opened.getDataString());
    }

    @Test
    public void closesQuietlyWithoutProperties() {
        // Built with the default intent, so the lmLinkProperties extra is absent.
        MiddleActivity activity = Robolectric.buildActivity(MiddleActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
