/*
 * Builds the chat history screen from a view model obtained through viewModel(). It lays a
 * navigation bar, a keyword header and a content list in a column, with a date picker stacked over
 * them. Every user action is forwarded to the view model, and all shown data is read from
 * vm.state. The view model is reset once the page leaves composition.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindDatePicker
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bridge2.DateBridge
import app.bridge2.LayoutBridge
import app.ui.common.GlobalNavigationBar
import enums.PageType
import app.facade.NavigationFacade
import java.util.Date
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.DatePickerMode
import ui.style.StackAlign
import ui.style.VerticalAlignment
import app.page.view.ChatHistoryContentView
import app.page.view.ChatHistoryHeadView
import app.chat.viewmodel.ChatHistoryViewModelImpl

@Composable
fun ChatHistoryPage() {
    val vm: ChatHistoryViewModelImpl = viewModel()
    // Keyed on vm, so reset runs when the page leaves composition or a different view model
    // instance replaces this one.
    DisposableEffect(vm) {
        ViewModelDisposer(vm)
    }
    Content(vm)
}

@Composable
fun Content(vm: ChatHistoryViewModelImpl) {
    BindStack(style = BoxStyle3(
        width = "fill-container",
        height = "fill-container",
        backgroundColor = "global_grey_97",
        stackAlign = StackAlign.TopStart
    )) {
        BindColumn(style = FlexStyle(
            height = "fill-container",
            width = "fill-container",
            backgroundColor = "global_grey_97",
            padding = LayoutBridge.createFloatingLayout(false, isPanel = !NavigationFacade.isOnPage(PageType.CHAT_HISTORY_PAGE)),
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Left,
            )) {
            GlobalNavigationBar(
                title = "",
                leftIcon = "navigationbar_back",
                onRightClick = {
                    vm.showLoading()
                },
                rightIcon = "navigation_calendar",
                pageType = PageType.CHAT_HISTORY_PAGE
            )
            ChatHistoryHeadView(vm.state, {
                vm.onKeywordChanged(it)
            }, {
                vm.clearHistory()
            })
            ChatHistoryContentView(vm.state, {
                vm.clearHistoryNow()
            }, {
                vm.onReachEnd()
            }, {
                vm.onItemClick(it)
            })
        }
        BindDatePicker(
            selectedDate = Date(vm.state.lastMessageId ?: DateBridge.currentMillis()),
            mode = DatePickerMode.DATE,
            maxDate = Date(),
            minDate = null,
            visible = vm.state.isLoading,
            onConfirm = {
                vm.onDateSelected(it)
            }, onDismiss = {
                vm.hideLoading()
            })
    }
}

@Composable
fun ContentRoot(vm: ChatHistoryViewModelImpl) {
    Content(vm)
}
