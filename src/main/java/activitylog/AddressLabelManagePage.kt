package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.AddressLabelManageViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.AddressLabelBottomSheet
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

@Composable
fun AddressLabelManagePage() {
    val vm = viewModel<AddressLabelManageViewModelImpl>()
    // The effect is keyed on a constant, so the callback is registered once per time this page
    // enters composition, not on every recomposition.
    DisposableEffect(PageType.ADDRESS_LABEL_MANAGE_PAGE) {
        // Of the four page events, only the third reloads the view model and the fourth calls
        // onShow; the first two are no-ops.
        val callback = PageLifecycleCallbacks(
            PageType.ADDRESS_LABEL_MANAGE_PAGE,
            {},
            {},
            { vm.reload() },
            { vm.onShow() }
        )
        PageStackController.registerLifecycle(callback)
        // Disposal does nothing, so the callback registered above stays with PageStackController
        // after the page leaves composition.
        onDispose {}
    }
    Content(vm)
}

@Composable
fun Content(viewModel: AddressLabelManageViewModelImpl) {
    BindStack(style = BoxStyle(stackAlign = StackAlign.Bottom)) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                flex = LayoutBridge.createFloatingLayout(
                    keyboard = false,
                    focusedField = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)
                ),
                backgroundColor = "global_grey_97"
            )
        ) {
            GlobalNavigationBar(
                title = DeviceInfoFacade.getProperty("AddressLabel_Title"),
                subTitle = viewModel.form.title(),
                rightIcon = "navigationbar_exchange",
                rightAction = { viewModel.toggleSelfScope() },
                pageType = PageType.ADDRESS_LABEL_MANAGE_PAGE
            )

            AddressLabelContentView(
                form = viewModel.form,
                callbackWhenAddressLabelClick = { value ->
                    viewModel.onPickLocation(
                        target = value,
                        resetSelected = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)
                    )
                }
            )

            // Create, edit and location picks each pass whether this page is current, read at the
            // moment the callback runs.
            AddressLabelBottomSheet(
                onCreateClick = { viewModel.openCreatePage(NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)) }
            )
        }

        // The sheet comes after the column inside a bottom-aligned stack, so it is drawn on top of
        // the list at the bottom edge.
        AddressLabelSheetView(
            form = viewModel.form,
            actions = viewModel.buildActions(),
            hideSheet = { viewModel.hideConfirm() },
            callbackWhenAddressLabelEdit = { viewModel.openEditPage(NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_MANAGE_PAGE)) },
            callbackWhenAddressLabelDelete = { viewModel.deleteSelectedTag() }
        )
    }
}
