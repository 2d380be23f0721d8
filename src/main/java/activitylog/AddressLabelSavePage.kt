/*
 * Shows the address label save screen. The page gets its view model and registers it with the page
 * stack for lifecycle callbacks. It then renders a full-size column holding a navigation bar,
 * whose check action saves the label, above an input view whose edits flow back to the view model.
 */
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
import root.PageStackController
import app.chat.viewmodel.AddressLabelSaveViewModel
import app.page.view.AddressLabelSaveContentView

@Composable
fun AddressLabelSavePage() {
    val vm: AddressLabelSaveViewModel = viewModel()
    // The key is a constant page type, so registration runs once when the page enters composition
    // and is not repeated on recomposition; nothing here unregisters it on dispose.
    DisposableEffect(PageType.ADDRESS_LABEL_SAVE_PAGE) {
        // Hooks the view model into the page lifecycle events of this page
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.ADDRESS_LABEL_SAVE_PAGE,
            {},
            {},
            { vm.reload() },
            { vm.onStart() }
        )
        PageStackController.registerLifecycle(lifecycleIBO)
        onDispose {}
    }
    Content(vm)
}

@Composable
private fun Content(vm: AddressLabelSaveViewModel) {
    // Padding comes from the layout bridge, with the panel flag taken from whether navigation
    // reports this page as the current one.
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center,
            gap = "8",
            padding = LayoutBridge.createFloatingLayout(
                ignoreTop = false,
                isPanel = NavigationFacade.isOnPage(PageType.ADDRESS_LABEL_SAVE_PAGE)
            )
        )
    ) {
        GlobalNavigationBar(
            title = "",
            pageType = PageType.ADDRESS_LABEL_SAVE_PAGE,
            leftIcon = "navigationbar_close",
            rightIcon = "navigationbar_check",
            onRightClick = { vm.onLabelTagSave() }
        )

        // The view reads the current input state from the view model and reports each edit as a
        // field and value pair, which updateInput applies.
        AddressLabelSaveContentView(
            model = vm.getInputState(),
            onLabelInputChange = { field, value -> vm.updateInput(field, value) }
        )
    }
}
