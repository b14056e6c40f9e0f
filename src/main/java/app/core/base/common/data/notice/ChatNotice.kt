package app.core.base.common.data.notice

/** A chat notice. */
class ChatNotice
