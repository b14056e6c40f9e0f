/*
 * Builds an Intent-backed event: an action, a main value under VALUE, and any extra string pairs.
 * EventDispatcher sends it.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Intent;

/**
 * An app event: its action, a value and more named texts.
 */
class IntentDataProvider {
    /**
     * Receivers read the main value back under this key.
     */
    static final String VALUE = "value";

    private final Intent intent;

    IntentDataProvider(String action, String value) {
        intent = new Intent(action).putExtra(VALUE, value);
    }

    IntentDataProvider putString(String key, String value) {
        intent.putExtra(key, value);
        // Returns this, so putString calls can be chained after the constructor.
        return this;
    }

    /**
     * Returns the live Intent rather than a copy, so later changes to it, such as EventDispatcher
     * setting the package, alter this event.
     */
    Intent getIntent() {
        return intent;
    }
}
