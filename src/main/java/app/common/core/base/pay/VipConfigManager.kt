/*
 * Chains two loads: goods through GoodsConfigManager, then, only on success, the user's membership
 * through VipManager.
 */
package app.common.core.base.pay

import app.base.core.common.manager.GoodsConfigManager
import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfigEntity
import base.ivy.core.net.api.callback.ApiCallback

/** Loads the membership goods, then the user's state. */
class VipConfigManager private constructor() {
    fun loadVipConfig(onLoaded: () -> Unit, onFailed: () -> Unit, onRefresh: () -> Unit) {
        GoodsConfigManager.getInstance().loadGoodsConfig(object : ApiCallback<GoodsConfigEntity>() {
            override fun onSuccess(data: GoodsConfigEntity) {
                // GoodsConfigManager has already cached the goods here; onLoaded runs before the
                // membership refresh starts, and onRefresh comes later from its callback.
                onLoaded()
                VipManager.getInstance().refreshVip { onRefresh() }
            }

            override fun onError(errorMessage: String?) {
                // A goods failure ends the chain: neither onLoaded nor onRefresh runs.
                onFailed()
            }
        })
    }

    companion object {
        private val INSTANCE = VipConfigManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
