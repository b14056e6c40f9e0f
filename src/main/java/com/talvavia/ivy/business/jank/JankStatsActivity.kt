package com.talvavia.ivy.business.jank

import androidx.appcompat.app.AppCompatActivity

/**
 * Activity base that keeps the states its dialogs and pages report (scene to name) while they show.
 */
open class JankStatsActivity : AppCompatActivity() {
    val jankStates = HashMap<String, String>()

    fun putJankState(key: String, value: String) {
        jankStates[key] = value
    }

    fun removeJankState(key: String) {
        jankStates.remove(key)
    }
}
