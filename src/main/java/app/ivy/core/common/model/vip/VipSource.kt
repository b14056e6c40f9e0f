/*
 * Purchase origins passed to VipManager.recordSource; VIP_DIALOG is the only value.
 */
package app.ivy.core.common.model.vip

/** Where a membership purchase started. */
enum class VipSource {
    VIP_DIALOG
}
