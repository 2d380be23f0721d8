/*
 * Renders the activity log page with Jetpack Compose. ActivityLogPage obtains the view model,
 * registers page lifecycle callbacks with PageStackController so page events refresh and reset the
 * view model, then hands the view model to Content. Content stacks a navigation bar, the log
 * content and a bottom view in a full-size column. It reads viewModel.state for display and routes
 * each view's callback to a view model method.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.chat.viewmodel.ActivityLogViewModelImpl
import app.page.view.ActivityLogBottomView
import app.page.view.ActivityLogContentView
import lifecycle.PageLifecycleCallbacks
import app.bridge2.LayoutBridge
import state.UserHolder
import root.PageStackController
import enums.PageType
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

@Composable
fun ActivityLogPage() {

	// viewModel() returns the instance held by the current ViewModelStoreOwner, so recomposition
	// keeps the same view model and its state.
	val viewModel = viewModel<ActivityLogViewModelImpl>()

	// Keyed on a constant, so registration runs when the page enters composition, not on each
	// recomposition.
	DisposableEffect(PageType.ACTIVITY_LOG_PAGE) {
		// Page lifecycle hooks; only the last two do any work
		val lifecycleIBO = PageLifecycleCallbacks (
			PageType.ACTIVITY_LOG_PAGE,
			{ },
			{ },
			{ viewModel.refresh() },
			{ viewModel.reset() }
		)
		PageStackController.registerLifecycle(lifecycleIBO)
		onDispose {
		}
	}
	Content(viewModel)
}

@Composable
private fun Content(viewModel: ActivityLogViewModelImpl) {
	// Padding comes from the floating layout, with isPanel true when navigation reports this page
	// as the current one.
	var floatingPadding = LayoutBridge.createFloatingLayout(
		ignoreTop = false,
		isPanel = NavigationFacade.isOnPage(PageType.ACTIVITY_LOG_PAGE)
	)
	BindColumn(
		style = FlexStyle(
			width = "fill-container",
			height = "fill-container",
			backgroundColor = "global_grey_97",
			padding = floatingPadding,
			justifyContent = VerticalAlignment.Top,
			alignItems = HorizontalAlignment.Left,
		)
	){
		val title = DeviceInfoFacade.localize("ActivityLog_Title")
		var filterIcon = "";
		// totalCount above zero picks the "on" icon and label; zero or below picks "off", and the
		// label below must use the same test so icon and text agree.
		if( viewModel.state.totalCount > 0 ) {
			filterIcon = "navigationbar_filteron";
		} else {
			filterIcon = "navigationbar_filteroff";
		}

		var filterText = DeviceInfoFacade.localize(if( viewModel.state.totalCount > 0) {"ActivityLog_FilterOn" } else {"ActivityLog_FilterOff"})
		GlobalNavigationBar(
			title = title,
			pageType = PageType.ACTIVITY_LOG_PAGE,
			leftIcon = "navigationbar_back",
			rightIcon = filterIcon,
			onRightClick = {
				viewModel.loadMore()
			}
		)
		val state = viewModel.state
		ActivityLogContentView(state) { viewModel.loadNextPage() }
		// The bottom view is shown only while UserHolder.isEnabled is false.
		val showBottomView = !UserHolder.isEnabled
		ActivityLogBottomView(showBottomView){ viewModel.checkPremium() }
	}
}
