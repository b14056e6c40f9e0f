/*
 * Declares the chat service contract that callers reach as an ARouter IProvider. It attaches or
 * returns the chat fragment, shows chat screens, sends plain or custom messages, and controls the
 * connection and paused state. It also answers title, unread-count and last-message-time queries.
 */
package com.talvavia.ivy.business.provider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.google.gson.JsonElement
import com.talvavia.ivy.model.chat.ChatMessage
import app.core.base.common.data.notice.ChatNotice
import app.core.base.common.ui.chat.ChatAttachParams
import app.core.base.common.provider.ProviderBase

interface IChatProvider : IProvider, ProviderBase {
    fun showChatGuide(activity: FragmentActivity)

    fun attachChatFragment(fragment: Fragment, params: ChatAttachParams)

    fun showChatMenu(activity: FragmentActivity)

    fun showChatSetting(activity: FragmentActivity)

    fun closeChat()

    fun handleNotice(notice: ChatNotice)

    fun sendMessage(message: ChatMessage)

    /**
     * payload is nullable, so a custom message can be sent with a type and no body.
     */
    fun sendCustomMessage(type: String, payload: JsonElement?)

    fun removeChat(id: Long)

    fun openChatList()

    fun refreshChat()

    fun pauseChat()

    fun resumeChat()

    /**
     * The return type is nullable, so callers must handle a null fragment.
     */
    fun getChatFragment(): Fragment?

    fun updateChatName(id: Long, name: String)

    /**
     * Takes an Int id, while removeChat and updateChatName take Long, so a Long id must be
     * converted before calling.
     */
    fun getChatTitle(id: Int): String

    fun getLastMessageTime(): Long

    fun getUnreadCount(): Int

    fun clearUnread()

    fun showChatHint(activity: FragmentActivity)

    fun connectChat()

    fun disconnectChat()
}
