package activitylog

import app.ui.common.GlobalNavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindDatePicker
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindTheme
import app.facade.NavigationFacade
import root.PageLifecycleRegistry
import lifecycle.PageLifecycleCallbacks
import ui.style.ChatAppearance
import kc.DatePickerMode
import kc.MapStyle
import ui.style.StackAlign
import state.UserHolder
import app.widget.BlurredMapItem
import ui.style.BoxStyle
import ui.style.FlexStyle
import app.page.view.FootprintsBottomView
import app.page.view.footprintsMapView
import t8.PageType
import app.chat.viewmodel.FootprintsViewModelImpl
import app.bridge2.DateBridge
import app.bridge2.LayoutBridge
import java.util.Date

@Composable
fun FootprintsPage() {
    // viewModel() returns the same instance for the current ViewModelStoreOwner, so state survives
    // recomposition and the lifecycle callback and the UI act on one model.
    val viewModel: FootprintsViewModelImpl = viewModel()
    // Keyed on a constant, so this runs once when the page enters composition and registers the
    // lifecycle callbacks for FOOTPRINTS_PAGE a single time rather than on every recomposition.
    DisposableEffect(PageType.FOOTPRINTS_PAGE) {
        // Only the third page lifecycle callback does work: it loads the model.
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.FOOTPRINTS_PAGE,
            {},
            {},
            { viewModel.ensureModelLoaded() },
            {}
        )
        PageLifecycleRegistry.register(lifecycleIBO)
        onDispose {}
    }
    BindTheme(
        appearance = ChatAppearance.Dark
    ) {
        Content(viewModel)
    }
}

@Composable
private fun Content(viewModel: FootprintsViewModelImpl) {
    BindStack(
        BoxStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_100",
            stackAlign = StackAlign.TopStart
        )
    ) {
        // Map layer: input is disabled whenever UserHolder.isEnabled() returns false, so markers
        // cannot be selected in that state.
        BindStack(
            BoxStyle(
                width = "fill-container",
                height = "fill-container",
                stackAlign = StackAlign.TopStart,
                disableInteraction = !UserHolder.isEnabled()
            ),
            mapBackground = BlurredMapItem(
                enabled = true,
                mapStyle = MapStyle.DAY_TRACK
            )
        ) {
            // Marker ids are resolved back to tags through the view model, which keeps the map
            // view free of any footprint data of its own.
            footprintsMapView(
                mapState = viewModel.mapState,
                findTagByMarkerId = { markerId -> viewModel.findTagByMarkerId(markerId) },
                onMarkerSelected = { markerKey -> viewModel.selectMarker(markerKey) }
            )
        }

        // Navigation bar and bottom panel are declared after the map layer inside the same stack
        // and fill the whole container.
        BindColumn(
            FlexStyle(
                width = "fill-container",
                height = "fill-container",
                matchChildWidth = LayoutBridge.createFloatingLayout(
                    hasStatusBar = false,
                    isRoot = NavigationFacade.isOnPage(PageType.FOOTPRINTS_PAGE)
                )
            ),
            content = {
                GlobalNavigationBar(
                    title = "",
                    indicatorIcon = "navigation_calendar",
                    indicatorCaption = viewModel.timeState.title,
                    onRefresh = { viewModel.refresh() },
                    onIndicatorClick = { viewModel.showTimeAxis() },
                    pageType = PageType.FOOTPRINTS_PAGE
                )
                FootprintsBottomView(
                    pagingState = viewModel.pagingState,
                    onMinuteChanged = { offsetMinute, fromGesture -> viewModel.onMinuteChanged(offsetMinute, fromGesture) },
                    onMovePrev = { viewModel.moveToPrevTag() },
                    onMoveNext = { viewModel.moveToNextTag() },
                    onToggleCamera = { viewModel.toggleCameraMode() },
                    onUnlock = { viewModel.openPremiumPage() }
                )
            }
        )

        // The picker works in Date while the view model keeps epoch millis, so both directions go
        // through DateBridge. It is shown only while timeState.visible is true, and dismissing it
        // hides the time axis again.
        BindDatePicker(
            selectedDate = DateBridge.millisToDate(viewModel.timeState.timestamp),
            dateFormat = DatePickerMode.DATE,
            minDate = Date(),
            maxDate = null,
            visible = viewModel.timeState.visible,
            onDateChanged = { viewModel.onTimePicked(DateBridge.dateToMillis(it)) },
            onDismiss = { viewModel.hideTimeAxis() }
        )
    }
}
