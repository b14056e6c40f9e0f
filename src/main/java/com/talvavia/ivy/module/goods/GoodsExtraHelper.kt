/*
 * Exposes GoodsEntity.getExtraCount as a static call, so Java code can reach it.
 */
package com.talvavia.ivy.module.goods

import com.talvavia.ivy.base.entity.goods.GoodsEntity

object GoodsExtraHelper {
    /** The coins a package gives beyond what it costs. */
    @JvmStatic
    fun getExtraCount(item: GoodsEntity) = item.getExtraCount()
}
