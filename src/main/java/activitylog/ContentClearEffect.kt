/*
 * Wraps the view model's cleanup call as a suspend function that takes no arguments.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ContentClearEffect(
  private val viewModel: ChatMessageViewModelImpl
) : suspend () -> Unit {
  override suspend fun invoke() {
    viewModel.onCleared()
  }
}
