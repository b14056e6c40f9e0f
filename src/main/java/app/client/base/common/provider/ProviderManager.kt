package app.client.base.common.provider

import com.alibaba.android.arouter.launcher.ARouter
import com.talvavia.ivy.business.provider.IMineProvider

/**
 * The Kotlin modules' providers, found through ARouter by their paths.
 */
object ProviderManager {
    @JvmStatic
    fun getMineProvider(): IMineProvider? =
        ARouter.getInstance().build("/provider/mine").navigation() as? IMineProvider
}
