/*
 * Builds the preference screen and ties it to the page stack lifecycle. PreferencePage gets its
 * view model, registers callbacks with PageStackController, then renders Content. Content lays a
 * full-size column holding the navigation bar and menu under a date picker overlay. Every click
 * and picker result goes to the view model, and the picker's visibility and selected date come
 * from the view model's state.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.PreferenceViewModelImpl
import app.renratec.bind.page.foundation.ui.paster.BindDatePicker
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalNavigationBar
import app.page.view.PreferenceMenuView
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import enums.PageType
import ui.style.DatePickerMode
import ui.style.HorizontalAlignment
import ui.style.StackAlign
import ui.style.VerticalAlignment
import ui.style.BoxStyle3
import ui.style.FlexStyle
import java.util.Date

// -----------------------------------------------------------------
//  PreferencePage
// -----------------------------------------------------------------

@Composable
fun PreferencePage() {
    val viewModel: PreferenceViewModelImpl = viewModel()
    // Keyed on a constant, so the registration runs once while the page stays in composition and
    // does not repeat on recomposition.
    DisposableEffect(PageType.PREFERENCE_PAGE) {
        // Page destroy cancels the days-together work, show triggers a refresh, and hide stops
        // badge collection, so the view model follows page visibility and not composition.
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.PREFERENCE_PAGE,
                onPageCreate = { },
                onPageDestroy = { viewModel.cancelDaysTogether() },
                onPageShow = { viewModel.onRefresh() },
                onPageHide = { viewModel.stopCollectingBadge() })
        )
        onDispose { }
    }
    Content(viewModel)
}

@Composable
private fun Content(viewModel: PreferenceViewModelImpl) {
    // The picker is declared after the column inside this top-start stack, so it draws over the
    // menu.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_grey_97",
            stackAlign = StackAlign.TopStart
        )
    ) {

        // Padding comes from LayoutBridge, with the panel flag true only while navigation reports
        // this page as current.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(
                    ignoreTop = false,
                    isPanel = NavigationFacade.isOnPage(PageType.PREFERENCE_PAGE)
                ),
                backgroundColor = "global_grey_97",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Left
            )
        ) {
            // The left exit icon opens settings and the right action logs out.
            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("Preference_Title"),
                backgroundColor = "global_grey_97",
                onLeftClick = { viewModel.openSettings() },
                leftIcon = "navigation_exit",
                onRightClick = { viewModel.logout() },
                pageType = PageType.PREFERENCE_PAGE
            )

            PreferenceMenuView(viewModel.state) { item ->
                viewModel.onMenuItemClick(item)
            }
        }

        // The picker shows while state.loading is true. maxDate is the current time at composition
        // and minDate is null, so any past date can be chosen. Confirm sends the chosen date to
        // updateDaysTogether, and dismiss clears it.
        BindDatePicker(
            visible = viewModel.state.loading,
            mode = DatePickerMode.DATE, maxDate = Date(),
            minDate = null,
            selectedDate = viewModel.state.date,
            onConfirm = {
                viewModel.updateDaysTogether(it)
            },
            onDismiss = { viewModel.clearDaysTogether() })

    }
}
