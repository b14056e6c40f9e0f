/*
 * A base activity that keeps a map from keys to screen states. Putting a key again overwrites its
 * value, and removing an absent key does nothing.
 */
package com.talvavia.ivy.business.jank

import androidx.appcompat.app.AppCompatActivity

/** An activity that keeps which screen parts show, as states for its jank reports. */
open class JankStatsActivity : AppCompatActivity() {
    val jankStates = HashMap<String, String>()

    fun putJankState(key: String, value: String) {
        jankStates[key] = value
    }

    fun removeJankState(key: String) {
        jankStates.remove(key)
    }
}
