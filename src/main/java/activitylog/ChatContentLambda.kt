/*
 * Renders the chat's bottom view from the view model's theme store and banner state. It passes
 * view model methods as callbacks, so each user action is handled by the view model and not by the
 * view. These actions cover paging, scrolling, reply marks, resends, input, drops and clipboard.
 */
package activitylog

import androidx.compose.runtime.Composable
import app.page.view.ChatMessageBottomView
import app.chat.viewmodel.ChatMessageViewModelImpl

class ChatContentLambda(
  private val viewModel: ChatMessageViewModelImpl
) {
  @Composable
  operator fun invoke() {
    ChatMessageBottomView(
      state = viewModel.chatThemeStore,
      bannerState = viewModel.bannerState,
      onMultiSelectRange = viewModel::setMultiSelectRange,
      onLoadMore = viewModel::loadNextPage,
      onScrollToLatest = viewModel::scrollToLatest,
      onReplyMark = viewModel::markReplyStatus,
      onReconnectResend = viewModel::reconnectAndResend,
      onRetryAddMessage = viewModel::retryAddMessage,
      onInputValueChange = viewModel::setInputValue,
      onUserDropTempalte = viewModel::onUserDropTempalte,
      onUserDropEnd = viewModel::onUserDropEnd,
      onClipboardMenuClick = viewModel::onClipboardMenuClick,
    )
  }
}
