/*
 * Fetches the goods configuration from the server through ApiClient and remembers the latest
 * successful answer, which both getters return as the same object.
 */
package app.base.core.common.manager

import app.common.core.net.api.ApiClient
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.ivy.core.common.model.vip.VipService
import base.ivy.core.net.api.callback.ApiCallback

/** The server's goods, loaded on demand and kept from the last answer. */
class GoodsConfigManager private constructor() {
    /**
     * Null until a load succeeds; a failed load keeps whatever the previous success stored.
     */
    private var cached: GoodsConfigEntity? = null

    fun cachedGoodsConfig(): GoodsConfigEntity? = cached

    /** The coin prices come with the goods. */
    fun qtCoinConfig(): GoodsConfigEntity? = cached

    fun loadGoodsConfig(callback: ApiCallback<GoodsConfigEntity>?) {
        ApiClient.getInstance().create(VipService::class.java).goodsConfig().enqueue(object : ApiCallback<GoodsConfigEntity>() {
            override fun onSuccess(data: GoodsConfigEntity) {
                // Cached before the caller hears of it, so the caller's onSuccess already sees the
                // new value in cachedGoodsConfig.
                cached = data
                callback?.onSuccess(data)
            }

            override fun onError(errorMessage: String?) {
                callback?.onError(errorMessage)
            }
        })
    }

    companion object {
        private val INSTANCE = GoodsConfigManager()

        @JvmStatic
        fun getInstance(): GoodsConfigManager = INSTANCE
    }
}
