/*
 * Suspending invoke that forwards to the view model's onImageButtonClick.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ResendCollector(private val viewModel: ChatMessageViewModelImpl) {
    suspend operator fun invoke() {
        viewModel.onImageButtonClick()
    }
}
