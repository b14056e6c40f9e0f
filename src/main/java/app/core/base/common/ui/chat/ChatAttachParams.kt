package app.core.base.common.ui.chat

/** How a chat fragment is attached. */
class ChatAttachParams
