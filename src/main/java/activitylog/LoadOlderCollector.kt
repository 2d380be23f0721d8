/*
 * Suspending no-argument invoke that forwards to the view model's onKeyboardInputDismiss.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class LoadOlderCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.onKeyboardInputDismiss()
    }
}
