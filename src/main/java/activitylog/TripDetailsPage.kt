package activitylog

import alignment.BoxAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.TripDetailsViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.page.view.TripDetailsBottomView
import app.page.view.TripDetailsMapView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalNavigationBar
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController

@Composable
fun Content(vm: TripDetailsViewModelImpl) {
    BindStack {
        widthFillContainer()
        heightFillContainer()
        alignment(BoxAlignment.TopStart)

        // Declared first in the stack so it draws underneath the navigation bar and bottom view.
        TripDetailsMapView(
            mapState = vm.mapState,
            tripDetailsState = vm.buildTripDetailsState(),
            onMapPositionFilter = {
                vm.onPageEnter()
            }
        )

        BindColumn {
            widthFillContainer()
            heightFillContainer()
            // The top margin depends on whether the trip details page is current, and it is
            // re-read on each recomposition.
            marginTop(LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.TRIP_DETAILS_PAGE)))
            verticalAlignment(VerticalAlignment.Top)

            GlobalNavigationBar(
                title = DeviceInfoFacade.getProperty("TripDetails_Title"),
                iconCloseName = "navigationbar_close",
                iconCloseClick = {
                    vm.preloadPlaybackConfig()
                },
                iconFilterVisible = vm.mapState.isFilterIconVisible(),
                iconFilterClick = {
                    vm.focusTrackCamera()
                },
                pageType = PageType.TRIP_DETAILS_PAGE,
            )

            // Takes the free space so the bottom view sits at the bottom of the column.
            BindSpacer()

            TripDetailsBottomView.showBottomView(
                formState = vm.formState,
                onStopLoop = {
                    vm.openPremiumPage()
                })

        }
    }
}

@Composable
fun TripDetailsPage() {
    // Scoped to the nearest ViewModelStoreOwner, so this same instance is shared by Content and
    // the lifecycle callbacks and survives recomposition.
    val vm = viewModel<TripDetailsViewModelImpl>()

    // Keyed on a constant, so the callbacks are created and registered once when the page enters
    // composition, not on every recomposition.
    DisposableEffect(PageType.TRIP_DETAILS_PAGE) {
        // 创建 lifecycle 回调，封装 vm 的生命周期方法
        val lifecycleIBO = PageLifecycleCallbacks(
            pageClassName = PageType.TRIP_DETAILS_PAGE,
            onForeground = {},
            onBackground = {},
            onReady = { vm.initModelSuspend() },
            onClickNavBack = { vm.onPageStart() }
        )

        // 注册到全局生命周期管理
        PageStackController.registerLifecycle(lifecycleIBO)

        onDispose {

        }
    }

    Content(vm)
}
