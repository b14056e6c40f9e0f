/*
 * Enum of product kinds, with QT_VIP its only value.
 */
package shared.core.app.common.goods.type

/** The goods a product list is built from. */
enum class ProductType {
    QT_VIP
}
