/*
 * Lays out a chat screen in a column as three sections in call order: a top bar, a message stack
 * and a bottom view. The view model feeds all three, while the coroutine scope reaches only the
 * top bar.
 */
package activitylog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.renratec.bind.page.foundation.ui.paster.BindStack
import ui.style.ChatAppearance
import ui.style.StackAlign
import kotlinx.coroutines.CoroutineScope
import modifier.StackModifier
import ui.style.Style
import app.chat.viewmodel.ChatMessageViewModelImpl

class ChatColumnLambda(
  private val viewModel: ChatMessageViewModelImpl,
  private val scope: CoroutineScope
) {
  @Composable
  operator fun invoke(columnScope: ColumnScope) {
    val theme = ChatAppearance
    BindTheme(
      style = theme.style(viewModel.chatHeaderState.appearance().styleKey()),
      content = { ChatTopBarContent(viewModel, scope)() }
    )

    // The message stack takes all height left between the top bar and the bottom view.
    BindStack(
      modifier = StackModifier(with(columnScope) { Modifier.weight(1f) }),
      style = Style(
        width = "fill-container",
        height = "fill-container",
        align = StackAlign.Top
      ),
      content = { with(BindStackContent(viewModel)) { renderContent() } }
    )

    // The bottom view uses the same header style key as the top bar, so both ends of the screen
    // share one theme.
    BindTheme(
      style = theme.style(viewModel.chatHeaderState.appearance().styleKey()),
      content = { ChatContentLambda(viewModel)() }
    )
  }
}
