/*
 * Builds the trip details screen: a full-size map with a navigation bar and a bottom panel placed
 * over it. TripDetailsPage gets the view model, registers page lifecycle callbacks with the page
 * stack controller, then passes the view model to Content. Content reads map and form state from
 * the view model and sends user actions back to it.
 */
package activitylog

import ui.style.StackAlign
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.TripDetailsViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.page.view.showBottomView
import app.page.view.TripDetailsMapView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalNavigationBar
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController

@Composable
private fun Content(vm: TripDetailsViewModelImpl) {
    // The map is the first child and the column the second, and both fill the container, so the
    // controls share the map's area.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            stackAlign = StackAlign.TopStart,
        )
    ) {

        // vm.onPageEnter runs only when the map reports that it has loaded, not when this
        // composable first appears.
        TripDetailsMapView(
            model = vm.getMapState(),
            runtimeTrackPlayback = vm.buildTrackPlaybackCBO(),
            onMapLoaded = {
                vm.onPageEnter()
            }
        )

        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.TRIP_DETAILS_PAGE)),
                justifyContent = VerticalAlignment.Top,
            )
        ) {

            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("TripDetails_Title"),
                pageType = PageType.TRIP_DETAILS_PAGE,
                leftIcon = "navigationbar_close",
                onLeftClick = {
                    vm.navigateBack()
                },
                rightIcon = vm.getMapState().navigationBarPoint,
                onRightClick = {
                    vm.focusTrackCamera()
                },
            )

            BindSpacer()

            showBottomView(
                model = vm.getFormState(),
                onVipClick = {
                    vm.navigateToPremium()
                })

        }
    }
}

@Composable
fun TripDetailsPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so recomposition
    // reuses the same view model.
    val vm = viewModel<TripDetailsViewModelImpl>()

    // The key is a constant, so the callbacks are registered once while the page stays composed
    // and are not registered again on recomposition.
    DisposableEffect(PageType.TRIP_DETAILS_PAGE) {
        // 创建 lifecycle 回调，封装 vm 的生命周期方法
        val lifecycleIBO = PageLifecycleCallbacks(
            pageName = PageType.TRIP_DETAILS_PAGE,
            onPageCreate = {},
            onPageDestroy = {},
            onPageShow = { vm.initModelSuspend() },
            onPageHide = { vm.onPageStart() }
        )

        // 注册到全局生命周期管理
        PageStackController.registerLifecycle(lifecycleIBO)

        onDispose {

        }
    }

    Content(vm)
}
