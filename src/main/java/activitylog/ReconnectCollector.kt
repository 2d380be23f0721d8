/*
 * Suspending invoke that only calls the view model's onSendTextClick.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ReconnectCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.onSendTextClick()
    }
}
