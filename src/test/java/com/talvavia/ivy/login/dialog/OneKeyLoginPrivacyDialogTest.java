/*
 * Shows the one-key-login privacy sheet with type-2 params and server config loaded, then checks
 * its title. Tapping the agreement span must open the configured user agreement URL. Confirming
 * must post exactly one AgreementEvent carrying that type and then dismiss the sheet. The test
 * instance itself subscribes on EventBus to collect the events.
 */
package com.talvavia.ivy.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.talvavia.ivy.AppTestCase;
import com.talvavia.ivy.R;

import app.client.base.login.dialog.AgreementEvent;
import app.client.base.login.dialog.PrivacyParams;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import shared.app.module.common.manager.ConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OneKeyLoginPrivacyDialogTest extends AppTestCase {
    /**
     * Filled by onAgreement only while this instance is registered, which is just around the
     * confirm click.
     */
    private final List<AgreementEvent> agreed = new ArrayList<>();

    @Subscribe
    public void onAgreement(AgreementEvent event) {
        agreed.add(event);
    }

    @Test
    public void linkOpensTheAgreementAndAgreePostsConsent() throws Exception {
        // Fetches the config synchronously with execute() so the agreement URL is in ConfigManager
        // before the sheet builds its text. The URL is read back from the same place at the check
        // below.
        ConfigManager.getInstance().setConfig(ApiClient.getInstance().create(AuthService.class).getConfig().execute().body());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OneKeyLoginPrivacyDialog sheet = new OneKeyLoginPrivacyDialog();
        Bundle args = new Bundle();
        // The 2 here is the value the posted event must carry in getType at the end.
        args.putParcelable("PARAMS_PRIVACY_DIALOG", new PrivacyParams(2, ""));
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "privacy");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请阅读并同意以下条款", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        TextView content = dialog.findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // Calls the first UserAgreementSpan's onClick on the content view directly, as a tap on
        // the link would.
        text.getSpans(0, text.length(), UserAgreementSpan.class)[0].onClick(content);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfigManager.getInstance().getConfig().getUser_agreement_url(), page.getDataString());

        // Unregistering right after the click, before any assertion, keeps this instance from
        // staying subscribed on the default bus if an assertion fails.
        EventBus.getDefault().register(this);
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);
        assertEquals(1, agreed.size());
        assertEquals(2, agreed.get(0).getType());
        assertFalse(dialog.isShowing());
        // The fragment may still be in the middle of removal or already gone, and either counts as
        // dismissed.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
