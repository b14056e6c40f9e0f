/*
 * The coin texts default to the membership texts, so a row given only a title and desc shows the
 * same words on both pages. The cost starts at 0 and can be changed through setCost or the public
 * property.
 */
package com.app.base.privilege.entity

import app.common.core.base.model.type.VipPrivilegeType
import app.shared.base.core.model.vip.PrivilegeType

/** One privilege row: icon, texts for the membership and coin pages, and for a coin use its cost. */
class VipPrivilegeEntity(
    val type: VipPrivilegeType,
    val icon: Int,
    val title: String,
    val desc: String,
    val qtCoinTitle: String = title,
    val qtCoinDesc: String = desc,
    var qtCoinCost: Int = 0,
    private val coinType: PrivilegeType = PrivilegeType.NONE,
) {
    /** The coin use this row stands for. */
    fun type() = coinType

    fun setCost(cost: Int) {
        qtCoinCost = cost
    }
}
