/*
 * Builds a dark-themed footprints screen: a full-screen map of tag markers, a floating column with
 * a navigation bar and a bottom timeline, and a date picker overlay. FootprintsPage gets the
 * FootprintsViewModelImpl and registers lifecycle callbacks with PageStackController so the model
 * is loaded, then passes the view model to Content. Content reads mapState, pagingState and
 * timeState from it and sends each user action back to a view model method: marker taps, minute
 * changes, step buttons, the camera toggle, the premium mask and date picks.
 */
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
import root.PageStackController
import lifecycle.PageLifecycleCallbacks
import ui.style.ChatAppearance
import ui.style.DatePickerMode
import ui.style.StackAlign
import state.UserHolder
import app.widget.BlurredMapItem
import ui.style.BoxStyle
import ui.style.FlexStyle
import app.page.view.FootprintsBottomView
import app.page.view.FootprintsMapView
import enums.PageType
import app.chat.viewmodel.FootprintsViewModelImpl
import app.bridge2.DateBridge
import app.bridge2.LayoutBridge
import java.util.Date
import ui.style.BoxStyle3

@Composable
fun FootprintsPage() {
    // viewModel() ties the instance to the current ViewModelStoreOwner, so recompositions reuse
    // the same view model rather than creating a new one.
    val viewModel: FootprintsViewModelImpl = viewModel()
    // The key is a constant, so this effect runs once while the page stays in composition and is
    // not rerun on recomposition.
    DisposableEffect(PageType.FOOTPRINTS_PAGE) {
        // Only the third page lifecycle callback does work: it loads the model.
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.FOOTPRINTS_PAGE,
            {},
            {},
            { viewModel.ensureModelLoaded() },
            {}
        )
        // The callbacks are registered under the page type; the empty onDispose leaves the
        // registration in place when the page leaves composition.
        PageStackController.registerLifecycle(lifecycleIBO)
        onDispose {}
    }
    BindTheme(
        mode = ChatAppearance.Dark
    ) {
        Content(viewModel)
    }
}

@Composable
private fun Content(viewModel: FootprintsViewModelImpl) {
    // Children of the stack are layered in order, so the map is drawn first, the controls above it
    // and the date picker on top.
    BindStack(
        style = BoxStyle3(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_100",
            stackAlign = StackAlign.TopStart
        )
    ) {
        // Map layer: input is disabled whenever UserHolder.isEnabled returns false, so markers
        // cannot be selected in that state.
        BindStack(
            style = BoxStyle3(
                width = "fill-container",
                height = "fill-container",
                stackAlign = StackAlign.TopStart
            ),
            frame = BlurredMapItem(
                includeMap = true
            )
        ) {
            FootprintsMapView(
                mapModel = viewModel.mapState,
                findTagByMarkerId = { markerId -> viewModel.findTagByMarkerId(markerId) },
                onTagMarkerClick = { markerKey -> viewModel.selectMarker(markerKey) }
            )
        }

        // The padding comes from LayoutBridge, with isPanel set from whether NavigationFacade
        // reports the footprints page as the current page.
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(
                    ignoreTop = false,
                    isPanel = NavigationFacade.isOnPage(PageType.FOOTPRINTS_PAGE)
                )
            ),
            content = {
                GlobalNavigationBar(
                    title = "",
                    pageType = PageType.FOOTPRINTS_PAGE,
                    rightIcon = "navigation_calendar",
                    onRightClick = { viewModel.showTimeAxis() }
                )
                FootprintsBottomView(
                    timelineModel = viewModel.pagingState,
                    onMinuteChanged = { offsetMinute, fromGesture -> viewModel.onMinuteChanged(offsetMinute, fromGesture) },
                    onBackwardStepClick = { viewModel.moveToPrevTag() },
                    onForwardStepClick = { viewModel.moveToNextTag() },
                    onSwitchCameraModeClick = { viewModel.toggleCameraMode() },
                    onVipMaskClick = { viewModel.openPremiumPage() }
                )
            }
        )

        // Visibility follows timeState.visible, and the picker opens at playbackPosition converted
        // from millis to a Date. A picked Date is converted back to millis for onTimePicked, and
        // dismissing calls hideTimeAxis, which undoes the calendar icon's showTimeAxis.
        BindDatePicker(
            DateBridge.millisToDate(viewModel.timeState.playbackPosition),
            DatePickerMode.DATE,
            Date(),
            null,
            viewModel.timeState.visible,
            { viewModel.onTimePicked(DateBridge.dateToMillis(it)) },
            { viewModel.hideTimeAxis() }
        )
    }
}
