/*
 * Looks up each feature provider by its ARouter path and casts it to its interface; the paths must
 * match the ones RouteTable.register adds, or the lookup finds no route.
 */
package app.client.base.common.provider

import com.alibaba.android.arouter.launcher.ARouter
import com.talvavia.ivy.business.provider.IChatProvider
import com.talvavia.ivy.business.provider.ICommonProvider
import com.talvavia.ivy.business.provider.IMineProvider
import com.talvavia.ivy.business.provider.IRecommendProvider
import com.talvavia.ivy.business.provider.IUserCommonProvider

/** Hands out the Kotlin version's providers, through ARouter. */
object ProviderManager {
    /**
     * Each call asks ARouter again; the as? cast gives null when navigation returns nothing or an
     * object of another type, so callers must handle null.
     */
    @JvmStatic
    fun provider(): ICommonProvider? = ARouter.getInstance().build("/provider/common").navigation() as? ICommonProvider

    @JvmStatic
    fun getChatProvider(): IChatProvider? = ARouter.getInstance().build("/provider/chat").navigation() as? IChatProvider

    @JvmStatic
    fun getUserCommonProvider(): IUserCommonProvider? =
        ARouter.getInstance().build("/provider/user_common").navigation() as? IUserCommonProvider

    @JvmStatic
    fun getRecommendProvider(): IRecommendProvider? =
        ARouter.getInstance().build("/provider/recommend").navigation() as? IRecommendProvider

    @JvmStatic
    fun getMineProvider(): IMineProvider? = ARouter.getInstance().build("/provider/mine").navigation() as? IMineProvider
}
