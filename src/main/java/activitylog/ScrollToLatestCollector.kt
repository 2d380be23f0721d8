/*
 * Suspending no-argument invoke that forwards to the view model's onKeyboardInputClick.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ScrollToLatestCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.onKeyboardInputClick()
    }
}
