package com.app.base.privilege.entity

import app.common.core.base.model.type.VipPrivilegeType

/** One privilege row: icon, texts for the membership and coin pages, coin cost. */
class VipPrivilegeEntity(
    val type: VipPrivilegeType,
    val icon: Int,
    val title: String,
    val desc: String,
    val qtCoinTitle: String = title,
    val qtCoinDesc: String = desc,
    val qtCoinCost: Int = 0,
)
