/*
 * Thin static access points for the membership screens: privileges come from PrivilegeCatalog,
 * packages from the purchase model's vipConfigs, and price text from VipRepository.
 */
package shared.core.app.vip.repository

import app.ivy.core.common.model.goods.GoodsConfig
import app.shared.base.vip.data.PrivilegeCatalog
import app.shared.base.vip.data.VipRepository
import com.talvavia.ivy.vip.svip.PurchaseModel
import shared.core.app.common.goods.type.ProductType

/** The membership's privileges. */
object PrivilegeRepository {
    @JvmStatic
    fun getPrivileges() = PrivilegeCatalog.vipPrivileges()
}

/** The membership packages and their prices. */
object ProductRepository {
    @JvmStatic
    fun buildProductList(type: ProductType, model: PurchaseModel): List<GoodsConfig> = model.entity.vipConfigs

    @JvmStatic
    fun formatPrice(product: GoodsConfig) = VipRepository.formatPrice(product)

    /** Yuan saved against the price before the package's discount ("8.2" is 82%). */
    @JvmStatic
    fun getDiscount(product: GoodsConfig): Int {
        // A discount that doesn't parse as a number yields 0 saved.
        val rate = product.discount.toDoubleOrNull() ?: return 0
        // With price 8200 and discount "8.2": 8200 / 0.82 = 10000 before the discount, minus 8200
        // is 1800, and divided by 100 is 18. toInt drops any fraction.
        return ((product.price / (rate / 10) - product.price) / 100).toInt()
    }
}
