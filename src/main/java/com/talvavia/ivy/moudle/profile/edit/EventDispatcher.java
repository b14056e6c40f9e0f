/*
 * Singleton that turns an IntentDataProvider event into a broadcast limited to this app's package.
 * It uses the application context, so callers need no Context of their own.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;

import com.talvavia.ivy.app.IvyApplication;

/**
 * Sends app events as broadcasts inside the app; the receivers in the manifest take them.
 */
class EventDispatcher {
    /**
     * Created eagerly and stateless, so every caller shares one instance.
     */
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    static EventDispatcher getInstance() {
        return INSTANCE;
    }

    void sendBroadcast(IntentDataProvider event) {
        Context context = IvyApplication.getInstance();
        // setPackage changes the event's own Intent, which getIntent returns as is. It also limits
        // delivery to receivers in this app.
        context.sendBroadcast(event.getIntent().setPackage(context.getPackageName()));
    }
}
