/*
 * Hides the view model's composer panel when run, as a no-argument suspend function.
 */
package activitylog

import app.chat.viewmodel.ChatMessageViewModelImpl

class ContentHideComposerEffect(
  private val viewModel: ChatMessageViewModelImpl
) : suspend () -> Unit {
  override suspend fun invoke() {
    viewModel.hideComposerPanel()
  }
}
