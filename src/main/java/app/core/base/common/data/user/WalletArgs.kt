package app.core.base.common.data.user

/** Where the wallet page is opened from. */
class WalletArgs(val source: String)
