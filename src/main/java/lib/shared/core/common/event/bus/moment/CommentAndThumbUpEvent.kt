package lib.shared.core.common.event.bus.moment

/** Posted when a moment's comments or likes change. */
class CommentAndThumbUpEvent
