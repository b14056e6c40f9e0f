/*
 * Startup initializer for the customer-service SDK. It sets a GIF loader on the options, then
 * passes the app key, the options and a still-image loader to Unicorn.init.
 */
package com.talvavia.ivy.startup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.talvavia.ivy.image.GifImageLoader;
import com.talvavia.ivy.image.ImageLoader;

import java.util.Collections;
import java.util.List;

/** Starts the customer-service SDK (after privacy consent), loading its pictures through Glide. */
public class UnicornInitializer implements Initializer<Boolean> {
    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        YSFOptions options = new YSFOptions();
        options.gifImageLoader = new GifImageLoader(context);
        // The returned Boolean becomes androidx.startup's cached result, so a later request for
        // this initializer gets the same value without a second init.
        return Unicorn.init(context, "YOUR_QIYU_APP_KEY", options, new ImageLoader(context));
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
