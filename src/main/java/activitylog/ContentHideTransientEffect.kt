/*
 * Hides the view model's transient panel when run, as a no-argument suspend function.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ContentHideTransientEffect(
  private val viewModel: ChatMessageViewModelImpl
) : suspend () -> Unit {
  override suspend fun invoke() {
    viewModel.hideTransientPanel()
  }
}
