package app.core.base.common.data.user

/** Which privilege quotas are on and what is left of them today and this round. */
class ExposureTimeInfo(
    val isPrivilegeOpen: Boolean = false,
    val isSvipOpen: Boolean = false,
    val isQtVipOpen: Boolean = false,
    val todayLeftTimes: Int = 0,
    val roundLeftTimes: Int = 0,
)
