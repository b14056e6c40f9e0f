/*
 * Returns index 0 whatever the goods type or entity, so the first package opens selected.
 */
package app.shared.kit.qtcoin.data

import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.kit.base.model.purchase.GoodsType

/** The package selected when a goods list opens: the first. */
object GoodsIndexHelper {
    @JvmStatic
    fun defaultIndex(type: GoodsType, entity: GoodsConfigEntity) = 0
}
