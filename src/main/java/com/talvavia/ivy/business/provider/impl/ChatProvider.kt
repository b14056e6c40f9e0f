/*
 * Satisfies IChatProvider with no behaviour. Every action returns at once without touching its
 * arguments, and every query gives a fixed empty answer, so nothing is shown, sent, connected or
 * counted through this class.
 */
package com.talvavia.ivy.business.provider.impl

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.core.base.common.data.notice.ChatNotice
import app.core.base.common.ui.chat.ChatAttachParams
import com.google.gson.JsonElement
import com.talvavia.ivy.business.provider.IChatProvider
import com.talvavia.ivy.model.chat.ChatMessage

/**
 * The chat provider. The program's chat lives in its own screens (ivylove://friend_chat and the
 * message tab), so the Kotlin version's chat hooks have nothing to attach to.
 */
class ChatProvider : IChatProvider {
    override fun init(context: Context?) {
    }

    override fun showChatGuide(activity: FragmentActivity) {
    }

    override fun attachChatFragment(fragment: Fragment, params: ChatAttachParams) {
    }

    override fun showChatMenu(activity: FragmentActivity) {
    }

    override fun showChatSetting(activity: FragmentActivity) {
    }

    override fun closeChat() {
    }

    override fun handleNotice(notice: ChatNotice) {
    }

    override fun sendMessage(message: ChatMessage) {
    }

    override fun sendCustomMessage(type: String, payload: JsonElement?) {
    }

    override fun removeChat(id: Long) {
    }

    override fun openChatList() {
    }

    override fun refreshChat() {
    }

    override fun pauseChat() {
    }

    override fun resumeChat() {
    }

    /**
     * No chat fragment exists here, so callers that embed the result must handle null.
     */
    override fun getChatFragment(): Fragment? = null

    override fun updateChatName(id: Long, name: String) {
    }

    /**
     * Every id gets an empty title.
     */
    override fun getChatTitle(id: Int): String = ""

    /**
     * 0 stands for no last message time, as there is no stored message to read.
     */
    override fun getLastMessageTime(): Long = 0

    /**
     * The unread count is always 0, so clearUnread below has nothing to reset.
     */
    override fun getUnreadCount(): Int = 0

    override fun clearUnread() {
    }

    override fun showChatHint(activity: FragmentActivity) {
    }

    override fun connectChat() {
    }

    override fun disconnectChat() {
    }
}
