/*
 * Builds the permission guide screen. It obtains a PermissionGuideViewModel, ties it to the page
 * stack's show and hide events, and lays out a column with a navigation bar, a content view and a
 * bottom action view. Both views read the same viewModel.buttonState, and the close icon and the
 * bottom view's action call back into the view model.
 */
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
import app.facade.NavigationFacade
import root.PageStackController
import ui.style.FlexStyle
import app.page.view.PermissionGuideBottomView
import app.page.view.PermissionGuideContentView
import app.chat.viewmodel.PermissionGuideViewModel

@Composable
fun PermissionGuidePage() {
    val viewModel: PermissionGuideViewModel = viewModel()

    // Keyed on a constant page type, so the callbacks are registered once when the page enters
    // composition, not on every recomposition.
    DisposableEffect(PageType.PERMISSION_GUIDE_PAGE) {
        // Only the show and hide events reach the view model; create and destroy do nothing here.
        val callbacks = PageLifecycleCallbacks(
            pageName = PageType.PERMISSION_GUIDE_PAGE,
            onPageCreate = { },
            onPageDestroy = { },
            onPageShow = { viewModel.onResume() },
            onPageHide = { viewModel.onClear() }
        )
        PageStackController.registerLifecycle(callbacks)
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
            backgroundColor = "global_color_white_100",
            padding = LayoutBridge.createFloatingLayout(
                false,
                NavigationFacade.isOnPage(PageType.PERMISSION_GUIDE_PAGE)
            ),
            justifyContent = VerticalAlignment.Top
        )
    ) {
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("PermissionGuide_Repermission_Title"),
            leftIcon = "navigationbar_close",
            onLeftClick = { viewModel.onFinishSignal() },
            pageType = PageType.PERMISSION_GUIDE_PAGE
        )
        PermissionGuideContentView(
            model = viewModel.buttonState
        )

        PermissionGuideBottomView(
            model = viewModel.buttonState,
            onStepActionClick = { isAuthorized ->
                viewModel.handleGuideFinish(isAuthorized)
            }
        )
    }
}
