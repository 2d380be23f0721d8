/*
 * Renders the chat message screen inside a BindStackScope from one view model. A
 * ChatMessageContentView is drawn first and a banner after it. Each UI callback is either a
 * wrapper object built around the view model or a lambda that calls a view-model method.
 */
package activitylog

import androidx.compose.runtime.Composable
import app.chat.viewmodel.ChatMessageViewModelImpl
import app.page.bindstack.BindStackScope
import app.page.view.ChatMessageBannerView
import app.page.view.ChatMessageContentView

class BindStackContent(
    private val viewModel: ChatMessageViewModelImpl
) {

    @Composable
    fun BindStackScope.renderContent() {

        // The five callbacks passed as wrapper objects are built anew each time renderContent
        // runs. The last three lambdas pass their arguments on unchanged.
        ChatMessageContentView(
            headerState = viewModel.getChatHeaderState(),
            theme = viewModel.getChatThemeStore(),
            chatState = viewModel.getChatStateStore(),
            onSelectionClick = SelectedIdsCoroutine(viewModel),
            onBatchMenuClick = ActionItemCoroutine(viewModel),
            onExitSelectionClick = DismissCoroutine(viewModel),
            onDismissContextMenu = SheetEventCoroutine(viewModel),
            onSheetDismissDone = SheetCloseCoroutine(viewModel),
            onTripTap = { dateTime, type -> viewModel.openTripDetails(dateTime, type) },
            onDeleteMessage = { msgId -> viewModel.deleteChatMessage(msgId) },
            onContextMenuAction = { type -> viewModel.handleActionResult(type) }
        )
        // Reads the header state again, so the banner and the content view both take it straight
        // from the view model.
        ChatMessageBannerView.Banner(
            headerState = viewModel.getChatHeaderState(),
            onOpenChatClick = { viewModel.onOpenNotificationClick() }
        )
    }

}
