/*
 * Calls ackMessage with the config's photoRequestId.
 */
package app.chat.business

import chat.ChatConfig

class ShowPendingPhotoRequestFirst(
    private val config: ChatConfig
) {
    suspend operator fun invoke() {
        ackMessage(config.photoRequestId)
    }
}
