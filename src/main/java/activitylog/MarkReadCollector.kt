/*
 * Suspending invoke that forwards to the view model's showEmojiPanel.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class MarkReadCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.showEmojiPanel()
    }
}
