/*
 * Suspending invoke that forwards to the view model's clearHistory.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ClearHistoryCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.clearHistory()
    }
}
