/*
 * Startup initializer that does no work of its own. Asking androidx.startup for it first runs its
 * dependencies, the customer-service and anti-fraud initializers, and then yields true.
 */
package com.talvavia.ivy.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Arrays;
import java.util.List;

/**
 * The SDKs that wait for privacy consent, once the user gives it in this run (Dart's
 * initThirdPartySdk); androidx.startup starts each dependency once.
 */
public class ThirdPartySdkInitializer implements Initializer<Boolean> {
    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        // The result is always true; what matters is that the dependencies have run by the time it
        // is returned.
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Arrays.asList(UnicornInitializer.class, SmAntiFraudInitializer.class);
    }
}
