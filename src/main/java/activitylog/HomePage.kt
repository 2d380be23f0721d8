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
import style.BoxStyle
import app.page.view.HomeAddressActionSheetView
import app.page.view.HomeBottomView
import app.page.view.HomeDecorationView
import app.page.view.HomeFeedbackSheet
import view.homeEmojiActionSheetView
import view.homeMapView
import view.renderHomeHeadView
import app.chat.viewmodel.HomeViewModelImpl

@Composable
fun HomePage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so recomposition
    // reuses the same instance and its state.
    val viewModel = viewModel<HomeViewModelImpl>()

    // Keyed on a constant, so the callbacks are built and registered once each time HomePage
    // enters composition, not on every recomposition.
    DisposableEffect(PageType.HOME_PAGE) {
        val lifecycleCallbacks = PageLifecycleCallbacks(
            pageType = PageType.HOME_PAGE,
            onInitAction = {},
            onDestroyAction = {
                viewModel.onDestroyInternal()
            },
            onShowAction = {
                viewModel.onShow()
            },
            onHideAction = {
                viewModel.onHide()
            }
        )
        // Page show, hide and destroy events reach the view model only through this registration.
        // Init is a no-op here.
        PageStackController.registerLifecycle(lifecycleCallbacks)

        // Nothing is undone when the effect leaves composition, so the registration made above
        // stays with PageStackController.
        onDispose {

        }
    }
    Content(viewModel)
}

@Composable
fun Content(viewModel: HomeViewModelImpl) {
    BindStack(
        BoxStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_20",
            align = StackAlign.Top,
        )
    ) {
        homeMapView(
            repository = viewModel.locationRepository,
            onMapLoaded = viewModel::onMapLoaded,
            onMapIdle = viewModel::onMapGesture2,
            onSelfClick = { viewModel.showEmojiSheet() },
            onTrustTapsClick = {},
            onPartnerClick = viewModel::showBubbleTips,
            onToggleClick = viewModel::showEmojiSheet2
        )

        // Decoration state is read from the partner location provider, not from homeState.
        HomeDecorationView(viewModel.partnerLocationProvider.decorationState())

        // Head and bottom views share one container built with
        // LayoutBridge.createFloatingLayout(false, false), apart from the map beneath it.
        BindStack(
            BoxStyle(
                layout = LayoutBridge.createFloatingLayout(false, false)
            )
        ) {
            renderHomeHeadView(
                viewModel.locationState,
                homeState = viewModel.homeState,
                provider = viewModel.partnerLocationProvider,
                mode = viewModel.cameraModeState,
                mapSettings = viewModel.mapSettings,
                bannerStore = viewModel.bannerStore,
                onBanner = viewModel::showBanner,
                onItemClick = viewModel::onHomeItemClick
            )
            HomeBottomView(
                viewModel.partnerLocationProvider,
                viewModel.mapSettings,
                onItemClick = viewModel::onHomeItemClick
            )
        }

        homeEmojiActionSheetView(
            locationState = viewModel.locationState,
            partnerSource = viewModel.partnerLocationSource,
            onShowEmojiAt = viewModel::showEmojiAt,
            onPageShown = viewModel::onPageShown,
            onStopPage = viewModel::onStopPage,
            onPageVisibilityChanged = viewModel::onPageVisibilityChanged,
            onActionClick = viewModel::onActionClick,
            onEmojiDetailPress = viewModel::onSelectedActionClick,
            onToggleShowEmojiSheet = viewModel::showEmojiSheet
        )

        // The address sheet and the feedback sheet are closed only through their own onClose
        // callbacks into the view model.
        HomeAddressActionSheetView(
            partnerSource = viewModel.partnerLocationSource,
            provider = viewModel.partnerLocationProvider,
            state = viewModel.homeState,
            onClose = viewModel::hideAddressSheet
        )

        HomeFeedbackSheet(
            partnerSource = viewModel.partnerLocationSource,
            mapSettings = viewModel.mapSettings,
            onClose = viewModel::hideFeedbackSheet,
            onSelect = viewModel::onFeedbackSheetItemClick
        )
    }
}
