/*
 * Startup initializer that configures the anti-fraud SDK with an organization and app id, creates
 * it, and returns its device id as the initializer's result.
 */
package com.talvavia.ivy.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.ishumei.smantifraud.SmAntiFraud;

import java.util.Collections;
import java.util.List;

/** Registers the device with the anti-fraud SDK (after privacy consent). */
public class SmAntiFraudInitializer implements Initializer<String> {
    @NonNull
    @Override
    public String create(@NonNull Context context) {
        // The options are filled in completely before create receives them; changing them
        // afterwards has no part in this setup.
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("YOUR_SM_ORGANIZATION");
        option.setAppId("ivy");
        SmAntiFraud.create(context, option);
        return SmAntiFraud.getDeviceId();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
