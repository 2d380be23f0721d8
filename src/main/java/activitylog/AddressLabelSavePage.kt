package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import app.bridge2.LayoutBridge
import app.ui.common.GlobalNavigationBar
import app.facade.NavigationFacade
import ui.style.FlexStyle
import tracker.PageLifecycleTracker
import app.chat.viewmodel.AddressLabelSaveViewModel
import views.SaveContent

@Composable
fun AddressLabelSavePage() {
    // viewModel() scopes the instance to the current owner, so the lifecycle callbacks and the
    // content share the same view model.
    val vm: AddressLabelSaveViewModel = viewModel()
    // Keyed on a constant, so the callbacks are registered once per composition entry. onDispose
    // does nothing, so the registration outlives this composable.
    DisposableEffect(PageType.ADDRESS_LABEL_SAVE_PAGE) {
        // Hooks the view model into the page lifecycle events of this page
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.ADDRESS_LABEL_SAVE_PAGE,
            {},
            {},
            { vm.onPause() },
            { vm.onDestroy() }
        )
        PageLifecycleTracker.register(lifecycleIBO)
        onDispose {}
    }
    Content(vm)
}

@Composable
private fun Content(vm: AddressLabelSaveViewModel) {
    BindColumn(
        FlexStyle(
            width = "fill-container",
            height = "fill-container",
            background = "global_grey_97",
            alignment = VerticalAlignment.Top,
            distribution = HorizontalAlignment.Center,
            gap = "8",
            layout = LayoutBridge.createFloatingLayout(
                ignoreSafeArea = false,
                isOnTop = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_SAVE_PAGE)
            )
        )
    ) {
        // The right check action saves the label. The bar title is left empty.
        GlobalNavigationBar(
            title = "",
            leftAction = "navigationbar_close",
            rightAction = "navigationbar_check",
            onRightClick = { vm.onLabelTagSave() },
            pageType = PageType.ADDRESS_LABEL_SAVE_PAGE
        )

        // Each edit is sent to the view model by field, and the view model's input state is passed
        // back for display.
        SaveContent(
            inputState = vm.inputState,
            onInputChange = { field, value -> vm.updateInput(field, value) }
        )
    }
}
