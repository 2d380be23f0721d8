package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge2.LayoutBridge
import app.chat.viewmodel.LocationSettingsViewModel
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.LocationSettingsMenuView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalNavigationBar
import enums.PageType
import enums.SensitivityLevel
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.VerticalAlignment

/**
 * The location settings page, reached from the settings hub: its menu, and the sheet that picks
 * the location sensitivity. Each show re-reads the settings.
 */
@Composable
fun LocationSettingsPage() {
    val viewModel: LocationSettingsViewModel = viewModel()
    DisposableEffect(PageType.LOCATION_SETTINGS_PAGE) {
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(PageType.LOCATION_SETTINGS_PAGE, {}, {}, { viewModel.refresh() }, {})
        )
        onDispose { }
    }
    BindStack(style = BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_grey_97")) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.LOCATION_SETTINGS_PAGE)),
                justifyContent = VerticalAlignment.Top,
            )
        ) {
            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("LocationSettings_Title"),
                pageType = PageType.LOCATION_SETTINGS_PAGE,
                backgroundColor = "global_grey_97",
            )
            LocationSettingsMenuView(
                model = viewModel.state,
                onRealtimeLocationToggle = { viewModel.onRealtimeLocationToggle(it) },
                onLocationSensitivityClick = { viewModel.onLocationSensitivityClick() },
                onOfflineWakeRecoveryToggle = { viewModel.onOfflineWakeRecoveryToggle(it) },
                onAccessibilityPermissionToggle = { viewModel.onAccessibilityPermissionToggle(it) },
                onTaskLockTutorialClick = { viewModel.onTaskLockTutorialClick() },
                onHuaweiStartupWhitelistTutorialClick = { viewModel.onHuaweiStartupWhitelistTutorialClick() },
            )
        }
        GlobalActionSheet(
            visible = viewModel.sensitivitySheetVisible,
            onDismiss = { viewModel.dismissSensitivitySheet() }
        ) {
            BindColumn {
                GlobalActionItemCenter(
                    DeviceInfoFacade.localize("LocationSettings_Sensitivity_High"),
                    onClick = { viewModel.onSensitivitySelect(SensitivityLevel.HIGH.level()) }
                )
                GlobalActionItemCenter(
                    DeviceInfoFacade.localize("LocationSettings_Sensitivity_Low"),
                    onClick = { viewModel.onSensitivitySelect(SensitivityLevel.LOW.level()) }
                )
            }
        }
    }
}
