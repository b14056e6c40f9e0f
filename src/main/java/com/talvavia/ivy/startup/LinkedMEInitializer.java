/*
 * androidx.startup initializer that returns the LinkedME instance for the given context. It
 * declares no dependencies, so startup can run it alone and caches the returned instance.
 */
package com.talvavia.ivy.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.microquation.linkedme.android.LinkedME;

import java.util.Collections;
import java.util.List;

/** Starts the LinkedME deep-link SDK. */
public class LinkedMEInitializer implements Initializer<LinkedME> {
    @NonNull
    @Override
    public LinkedME create(@NonNull Context context) {
        return LinkedME.getInstance(context);
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
