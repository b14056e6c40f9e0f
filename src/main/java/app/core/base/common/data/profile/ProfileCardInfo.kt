package app.core.base.common.data.profile

/** The profile card's data. */
class ProfileCardInfo
