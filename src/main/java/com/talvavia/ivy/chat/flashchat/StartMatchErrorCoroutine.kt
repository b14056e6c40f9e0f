/*
 * Shows a match start error's message to the user and logs it under the splash screen's tag.
 */
package com.talvavia.ivy.chat.flashchat

import app.base.core.log.Logger
import app.base.core.service.network.api.error.MatchError
import app.base.core.service.toast.ErrorReporter

class StartMatchErrorCoroutine : suspend (MatchError) -> Unit {
    override suspend fun invoke(error: MatchError) {
        ErrorReporter.show(error.message)
        Logger.error("FlashChatSplashActivity", "startMatch error: ${error.message}")
    }

}
