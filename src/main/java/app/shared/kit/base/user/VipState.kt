/*
 * A singleton that forwards the two gates, the mine guide and the free-coin entry, to GuideManager
 * and VipManager, asking them anew on each call.
 */
package app.shared.kit.base.user

import app.ivy.core.common.guide.GuideManager
import app.ivy.core.common.manager.VipManager

/** The purchase pages' gates from the user's state. */
class VipState private constructor() {
    fun shouldShowMineGuide() = GuideManager.getInstance().shouldShowMineGuide()

    fun isFreeCoinEligible() = VipManager.getInstance().isFreeQtCoinEntryEnabled()

    companion object {
        private val INSTANCE = VipState()

        @JvmStatic
        fun get() = INSTANCE
    }
}
