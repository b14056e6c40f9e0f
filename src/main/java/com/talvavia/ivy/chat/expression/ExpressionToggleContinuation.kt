/*
 * Sets the emoji panel's delete and send buttons to enabled exactly when the fragment's isEmpty is
 * false.
 */
package com.talvavia.ivy.chat.expression

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class ExpressionToggleContinuation(
    private val fragment: ChatExpressionEmojiFragment): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(it: CoroutineScope) {
        // Nothing happens if the binding is null.
        val binding = fragment.binding ?: return
        val isEnabled = !fragment.isEmpty
        // The state is logged only when isDebug returns true.
        if (ChatExpressionEmojiFragment.isDebug()) {
            Log.i("ChatExpressionEmoji", "afterTextChanged: isEnabled $isEnabled")
        }
        // Both buttons always share the same enabled state.
        binding.deleteButton.isEnabled = isEnabled
        binding.sendButton.isEnabled = isEnabled
    }
}
