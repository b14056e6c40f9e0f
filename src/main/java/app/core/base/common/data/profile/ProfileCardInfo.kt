package app.core.base.common.data.profile

/** The user a profile card shows. */
class ProfileCardInfo(val uid: Long)
