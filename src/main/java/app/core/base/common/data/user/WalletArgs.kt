package app.core.base.common.data.user

/** What the wallet page opens with. */
class WalletArgs
