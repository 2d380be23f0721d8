package activitylog

import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.bridge2.LayoutBridge
import lifecycle.PageLifecycleCallbacks
import app.ui.common.GlobalNavigationBar
import enums.PageType
import app.facade.DeviceInfoFacade
import facade.PageTypeSets
import root.PageStackController
import ui.style.FlexStyle
import app.page.view.PermissionGuideBottomView
import app.page.view.PermissionGuideContentView
import app.chat.viewmodel.PermissionGuideViewModel

@Composable
fun PermissionGuidePage() {
    // The view model is scoped to the surrounding ViewModelStoreOwner, so it and its buttonState
    // outlive recompositions of this page.
    val viewModel: PermissionGuideViewModel = viewModel()

    // Keyed on a constant, so the effect runs once per entry into the composition and
    // recomposition never registers the callbacks again.
    DisposableEffect(PageType.PERMISSION_GUIDE_PAGE) {
        val callbacks = PageLifecycleCallbacks(
            pageType = PageType.PERMISSION_GUIDE_PAGE,
            onCreate = { },
            onDestroy = { },
            onResume = { viewModel.onResume() },
            onClear = { viewModel.onClear() }
        )
        PageStackController.registerLifecycle(callbacks)
        // Nothing is undone on dispose, so the callbacks stay registered with PageStackController
        // after this composable leaves the composition.
        onDispose { }
    }

    Content(viewModel)
}


@Composable
private fun Content(viewModel: PermissionGuideViewModel) {
    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            bgColor = "global_color_white_100",
            useSafeArea = LayoutBridge.createFloatingLayout(
                false,
                activatePageTypes = PageTypeSets.of(PageType.PERMISSION_GUIDE_PAGE)
            ),
            alignItems = VerticalAlignment.Top
        )
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.getProperty("PermissionGuide_Repermission_Title"),
            style = "navigationbar_close",
            onNavShow = { viewModel.onFinishSignal() },
            pageType = PageType.PERMISSION_GUIDE_PAGE
        )
        // The content and bottom views read the same buttonState, so one change from the view
        // model updates both.
        PermissionGuideContentView(
            buttonState = viewModel.buttonState
        )

        PermissionGuideBottomView(
            buttonState = viewModel.buttonState,
            onPermissionGuideFinish = { isAuthorized ->
                viewModel.handleGuideFinish(isAuthorized)
            }
        )
    }
}
