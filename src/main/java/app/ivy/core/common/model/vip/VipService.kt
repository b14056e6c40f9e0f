/*
 * A Retrofit interface built through ApiClient. VipManager uses vipState to get the Membership it
 * keeps, and goods/config answers a GoodsConfigEntity.
 */
package app.ivy.core.common.model.vip

import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.kit.base.model.member.Membership
import retrofit2.Call
import retrofit2.http.GET

/** The server's goods and the user's VIP state, through the app's ApiClient. */
interface VipService {
    @GET("goods/config")
    fun goodsConfig(): Call<GoodsConfigEntity>

    @GET("vip/state")
    fun vipState(): Call<Membership>
}
