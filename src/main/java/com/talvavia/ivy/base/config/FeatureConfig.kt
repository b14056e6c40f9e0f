/*
 * Reads a boolean switch from Prefs under the feature_ prefix; for example, key dark reads
 * feature_dark.
 */
package com.talvavia.ivy.base.config

import lib.app.core.util.prefs.Prefs

/** Feature switches (experiments), kept in the app's prefs as feature_<key>; off unless set. */
object FeatureConfig {
    @JvmStatic
    fun isEnabled(key: String) = Prefs.getInstance().getBoolean("feature_$key", false)
}
