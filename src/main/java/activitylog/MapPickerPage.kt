/*
 * Builds the map picker page, which lets a user choose a location by searching or on a map, with
 * all state held in one MapPickerViewModel. On first composition it registers lifecycle callbacks
 * with PageStackController: showing the page reloads it, and hiding it routes through the view
 * model's back handling. The page then renders a column with two views whose visibility depends on
 * the view model's current tab. Every user action in either view goes to a view model method.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.chat.viewmodel.MapPickerViewModel
import lifecycle.PageLifecycleCallbacks
import app.page.view.MapPickerSelectByPlaceView
import app.page.view.MapPickerSelectOnMapView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import androidx.lifecycle.viewmodel.compose.viewModel
import enums.MapPickerTab
import enums.PageType
import root.PageStackController
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import ui.style.FlexStyle

@Composable
fun MapPickerPage() {

    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the lifecycle
    // callbacks and Content share the same view model across recompositions.
    val mapPickerViewModel: MapPickerViewModel = viewModel()

    // Because the key is a constant, the effect body and its registration run once when the page
    // enters composition, not on every recomposition.
    DisposableEffect(PageType.MAP_PICKER_PAGE) {
        val lifecycleCallbacks = PageLifecycleCallbacks(
            pageName = PageType.MAP_PICKER_PAGE,
            onPageCreate = {
            },
            onPageDestroy = {
            },
            onPageShow = {
                mapPickerViewModel.reloadPage()
            },
            onPageHide = {
                mapPickerViewModel.onBackPressed()
            }
        )
        PageStackController.registerLifecycle(lifecycleCallbacks)
        onDispose {

        }
    }

    Content(mapPickerViewModel = mapPickerViewModel)
}

@Composable
private fun Content(mapPickerViewModel : MapPickerViewModel) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                backgroundColor = "global_grey_97",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center,
            ),
        ) {
            // Exactly one of the two views is flagged visible, because the map view's flag is the
            // negation of this one. The SEARCH tab shows this view, and any other tab shows the
            // map view.
            MapPickerSelectByPlaceView(
                isPresent = mapPickerViewModel.getPageType() == MapPickerTab.SEARCH,
                model = mapPickerViewModel.searchState,
                onSearchTextChanged = { query ->
                    mapPickerViewModel.search(query)
                },
                onMapPickerClick = {
                    mapPickerViewModel.reselectLast()
                },
                onSearchResultClick = {
                    mapPickerViewModel.selectSearchResult(it)
                },
                onHistoryAddressClick = {
                    mapPickerViewModel.selectAddress(it)
                },
            )
            MapPickerSelectOnMapView(
                visible = mapPickerViewModel.getPageType() != MapPickerTab.SEARCH,
                model = mapPickerViewModel.selectionState,
                onPOIClick = {
                    mapPickerViewModel.selectPoi(it)
                },
                onCameraChanged = {
                    mapPickerViewModel.onMapIdle(it)
                },
                onConfirmClick = {
                    mapPickerViewModel.onConfirmClick()
                }
            )
        }
}
