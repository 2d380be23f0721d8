/*
 * Calls fetchMessageById with the config's photoRequestId.
 */
package app.chat.business

import chat.ChatConfig

class ShowPendingPhotoRequestSecond(
    private val config: ChatConfig
) {
    suspend operator fun invoke() {
        fetchMessageById(config.photoRequestId)
    }
}
