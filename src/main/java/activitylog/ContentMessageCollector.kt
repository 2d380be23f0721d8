/*
 * Takes message IDs as a suspend function and hands each one to the view model's
 * removeMessageIdStatic.
 */
package activitylog

import message.MessageId
import app.chat.viewmodel.ChatMessageViewModelImpl

class ContentMessageCollector(
  private val viewModel: ChatMessageViewModelImpl
) : suspend (MessageId) -> Unit {
  override suspend fun invoke(msgId: MessageId) {
    viewModel.removeMessageIdStatic(msgId)
  }
}
