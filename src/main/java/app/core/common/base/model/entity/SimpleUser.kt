package app.core.common.base.model.entity

/** A user as an avatar shows them; canFetch lets the avatar ask the server for them. */
class SimpleUser(
    val uid: Long, val userKey: String, val nickname: String = "", val avatar: String = "", val canFetch: Boolean = false,
)
