package app.core.base.common.data.user

/** The user card's data. */
class UserCardInfo
