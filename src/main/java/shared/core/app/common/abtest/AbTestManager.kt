/*
 * Thin facade: a singleton forwards the purchase restriction check to VipManager, and static
 * methods read switches from FeatureConfig.
 */
package shared.core.app.common.abtest

import app.ivy.core.common.manager.VipManager
import com.talvavia.ivy.base.config.FeatureConfig

/** Experiments (read as feature switches) and the server's purchase restriction. */
class AbTestManager private constructor() {
    fun isPurchaseRestricted() = VipManager.getInstance().isPurchaseRestricted()

    companion object {
        private val INSTANCE = AbTestManager()

        @JvmStatic
        fun getInstance() = INSTANCE

        @JvmStatic
        fun isEnabled(key: String) = FeatureConfig.isEnabled(key)

        // Appends "_flag" to the key, so isFlagOn("x") checks "x_flag", a different switch from
        // isEnabled("x").
        @JvmStatic
        fun isFlagOn(key: String) = FeatureConfig.isEnabled("${key}_flag")
    }
}
