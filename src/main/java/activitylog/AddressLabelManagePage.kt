/*
 * Builds the address label management screen in Compose on top of one
 * AddressLabelManageViewModelImpl. The page fetches the view model, registers lifecycle callbacks
 * with PageStackController whose third and fourth slots call load and onShow, and then draws
 * Content. Content stacks a column of navigation bar, label list and add button with a sheet view,
 * and both the list and the sheet read the same viewModel.form. Each navigation call gets a panel
 * flag from NavigationFacade.isOnPage, worked out when the lambda runs.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.AddressLabelManageViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import view.AddressLabelBottomView
import app.page.view.AddressLabelContentView
import app.page.view.AddressLabelSheetView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import enums.PageType
import ui.style.StackAlign
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.BoxStyle
import ui.style.FlexStyle
import ui.style.BoxStyle3

@Composable
fun AddressLabelManagePage() {
    val vm = viewModel<AddressLabelManageViewModelImpl>()
    // The key is a constant, so the registration runs once when the page enters composition and is
    // not repeated on recomposition.
    DisposableEffect(PageType.ADDRESS_LABEL_MANAGE_PAGE) {
        // The first two callback slots are left as empty lambdas.
        val callback = PageLifecycleCallbacks(
            PageType.ADDRESS_LABEL_MANAGE_PAGE,
            {},
            {},
            { vm.load() },
            { vm.onShow() }
        )
        PageStackController.registerLifecycle(callback)
        onDispose {}
    }
    Content(vm)
}

@Composable
private fun Content(viewModel: AddressLabelManageViewModelImpl) {
    BindStack(style = BoxStyle3(stackAlign = StackAlign.Bottom)) {
        // The padding is worked out on each recomposition, because isOnPage is read inline rather
        // than remembered.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(
                    ignoreTop = false,
                    isPanel = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)
                ),
                backgroundColor = "global_grey_97"
            )
        ) {
            // The right icon calls toggleSelfScope.
            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("AddressLabel_Title"),
                pageType = PageType.ADDRESS_LABEL_MANAGE_PAGE,
                rightIcon = "navigationbar_exchange",
                onRightClick = { viewModel.toggleSelfScope() }
            )

            // A null label from the list is dropped, so onPickLocation only ever gets a non-null
            // item.
            AddressLabelContentView(
                model = viewModel.form,
                onLabelClick = { value ->
                    if (value != null) viewModel.onPickLocation(
                        item = value,
                        isPanel = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)
                    )
                }
            )

            AddressLabelBottomView(
                onLabelTagAdd = { viewModel.openCreatePage(NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)) }
            )
        }

        // actionMenus() is called again on each recomposition of Content, and the sheet's edit and
        // delete actions act on the view model's current selection.
        AddressLabelSheetView(
            model = viewModel.form,
            actionList = viewModel.actionMenus(),
            onSheetDismiss = { viewModel.hideConfirm() },
            onLabelTagEdit = { viewModel.openEditPage(NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)) },
            onLabelTagDelete = { viewModel.deleteSelectedTag() }
        )
    }
}
