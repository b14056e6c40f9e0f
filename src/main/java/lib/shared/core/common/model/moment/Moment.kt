package lib.shared.core.common.model.moment

/** A moment and its counts. */
class Moment(val id: Long, val stat: MomentStat)

/** A moment's likes (and whether the viewer liked it), comments and replies. */
class MomentStat(var thumbUpState: Int, var thumbUpCount: Int, var commentCount: Int, var replyCount: Int)
