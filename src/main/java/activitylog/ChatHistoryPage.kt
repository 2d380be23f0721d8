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
import types.PickerMode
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
    BindStack(modifier = BoxStyle3(
        Width = "fill-container",
        Height = "fill-container",
        BackgroundColor = "global_grey_97",
        Align = StackAlign.TopStart
    )) {
        BindColumn(modifier = FlexStyle(
            Height = "fill-container",
            Width = "fill-container",
            BackgroundColor = "global_grey_97",
            Margin = LayoutBridge.createFloatingLayout(false, PageNeedTopHeight = NavigationFacade.isOnPage(PageType.CHAT_HISTORY_PAGE)),
            JustifyContent = VerticalAlignment.Top,
            Align = HorizontalAlignment.Left,
            )) {
            GlobalNavigationBar(
                title = "",
                leftIcon = "navigationbar_back",
                onRightSecond = {
                    vm.showLoading()
                },
                rightSecond = "navigation_calendar",
                rightSecondText = vm.state.calendarText(),
                pageType = PageType.CHAT_HISTORY_PAGE
            )
            ChatHistoryHeadView(vm.state, {
                vm.onKeywordChange(it)
            }, {
                vm.onKeywordSubmit()
            })
            ChatHistoryContentView(vm.state, {
                vm.onListTouchStart()
            }, {
                vm.onReachEnd()
            }, {
                vm.onItemClick(it)
            })
        }
        // The picker sits in the same stack after the column, so it is drawn above the list rather
        // than pushing it down.
        BindDatePicker(
            selectedDate = Date(vm.state.selectedDateMillis() ?: DateBridge.currentMillis()),
            used_by = PickerMode.DATE,
            currentDate = Date(),
            minDate = null,
            dateString = vm.state.dateString(),
            onDateSelected = {
                vm.onDatePickerConfirm(it)
            }, onDismiss = {
                vm.hideLoading()
            })
    }
}

@Composable
fun ContentRoot(vm: ChatHistoryViewModelImpl) {
    Content(vm)
}
