/*
 * The four purchase pages: three membership tiers and the coin page.
 */
package com.app.base.common.model.vip

/** The purchase page a privilege row is shown on. */
enum class VipTab {
    VIP, SVIP, QT_VIP, QTCOIN
}
