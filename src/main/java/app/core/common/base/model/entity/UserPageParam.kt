package app.core.common.base.model.entity

/** What a user's page opens with. */
class UserPageParam(
    val uid: Long, val userKey: String, val exposureInto: String = "", val nickname: String = "", val comeFrom: String = "",
)
