/*
 * Builds the home screen as a composable and ties its view model to the page stack's lifecycle.
 * HomePage gets one HomeViewModelImpl, registers show, hide and destroy callbacks for
 * PageType.HOME_PAGE that forward to it, then hands it to Content. Content lays out the map, a
 * decoration layer, a padded head and bottom overlay, and three sheets in one full-size BindStack.
 * Every child reads its state from that single view model and sends user events back through
 * method references, so the view model is the only shared state.
 */
package activitylog

import ui.style.StackAlign
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.bridge2.LayoutBridge
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import app.page.view.HomeAddressActionSheetView
import app.page.view.HomeBottomView
import app.page.view.HomeDecorationView
import app.page.view.HomeEmojiActionSheetView
import app.page.view.HomeHeadView
import app.page.view.HomeMapView
import view.HomeFeedbackSheetView
import app.chat.viewmodel.HomeViewModelImpl
import ui.style.BoxStyle3

@Composable
fun HomePage() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // reuse the same object that the lifecycle callbacks capture.
    val viewModel = viewModel<HomeViewModelImpl>()

    // The key is a constant, so this block runs when HomePage enters composition and is not rerun
    // on recomposition.
    DisposableEffect(PageType.HOME_PAGE) {
        // onPageCreate does nothing; destroy, show and hide each map to one view-model call.
        val lifecycleCallbacks = PageLifecycleCallbacks(
            pageName = PageType.HOME_PAGE,
            onPageCreate = {},
            onPageDestroy = {
                viewModel.onDestroyInternal()
            },
            onPageShow = {
                viewModel.onShow()
            },
            onPageHide = {
                viewModel.onHide()
            }
        )
        // Registering inside the effect keeps it to one call per entry into composition rather
        // than one per recomposition.
        PageStackController.registerLifecycle(lifecycleCallbacks)

        onDispose {

        }
    }
    Content(viewModel)
}

@Composable
private fun Content(viewModel: HomeViewModelImpl) {
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_20",
            stackAlign = StackAlign.Top,
        )
    ) {
        // The map takes its data from locationRepository and reports load, camera, click and touch
        // events, plus the alert-tips and profile-pin buttons, back to the view model.
        HomeMapView(
            model = viewModel.locationRepository,
            onMapLoaded = viewModel::onMapLoaded,
            onCameraChanged = viewModel::onCameraChanged,
            onMapClicked = viewModel::onMapClicked,
            onMapTouched = viewModel::onMapTouched,
            onAlertTipsButtonClick = viewModel::showBubbleTips,
            onProfilePinClick = viewModel::openEmojiSheet
        )

        // Only weatherType drives the decoration layer.
        HomeDecorationView(viewModel.partnerLocationProvider.weatherType)

        BindStack(
            style = BoxStyle3(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(false, false)
            )
        ) {
            // Head and bottom views both route item clicks to the same onHomeItemClick handler.
            HomeHeadView(
                viewModel.locationState,
                alertTipsModel = viewModel.homeState,
                locationModel = viewModel.partnerLocationProvider,
                phoneStatusModel = viewModel.cameraModeState,
                badgeModel = viewModel.mapSettings,
                bannerModel = viewModel.bannerStore,
                onBannerClick = viewModel::showBanner,
                onHomeItemClick = { viewModel.onHomeItemClick(it) }
            )
            HomeBottomView(
                viewModel.partnerLocationProvider,
                viewModel.mapSettings,
                onHomeItemClick = { viewModel.onHomeItemClick(it) }
            )
        }

        // All three sheets share partnerLocationSource as their sheet model, and each dismiss goes
        // to its own view-model method.
        HomeEmojiActionSheetView(
            userAccountModel = viewModel.locationState,
            sheetModel = viewModel.partnerLocationSource,
            sendEmojiMessage = viewModel::showEmojiAt,
            onEmojiActionSheetAppear = viewModel::onPageShown,
            onEmojiActionSheetDisappear = viewModel::onStopPage,
            onEmojiActionSheetVisibleChange = viewModel::onPageVisibilityChanged,
            onSafeWatchActionClick = viewModel::onActionClick,
            onSafeWatchActionProgressComplete = viewModel::onSelectedActionClick,
            onEmojiSheetDismiss = viewModel::toggleEmojiSheet
        )

        HomeAddressActionSheetView(
            sheetModel = viewModel.partnerLocationSource,
            locationModel = viewModel.partnerLocationProvider,
            alertTipsModel = viewModel.homeState,
            onDismiss = viewModel::hideAddressSheet
        )

        HomeFeedbackSheetView(
            sheetModel = viewModel.partnerLocationSource,
            badgeModel = viewModel.mapSettings,
            onFeedbackSheetDismiss = viewModel::hideFeedbackSheet,
            onFeedbackSheetItemClick = viewModel::onFeedbackSheetItemClick
        )
    }
}
