/*
 * Key "x" checks switches "x_a" and "x_b" independently, so both or neither may be on.
 */
package app.common.core.base.config

import com.talvavia.ivy.base.config.FeatureConfig

/** Experiment groups, read as feature switches: <key>_a for group A, <key>_b for group B. */
object ExperimentManager {
    @JvmStatic
    fun isGroupA(key: String) = FeatureConfig.isEnabled("${key}_a")

    @JvmStatic
    fun isGroupB(key: String) = FeatureConfig.isEnabled("${key}_b")
}
