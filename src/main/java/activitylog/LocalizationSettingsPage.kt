/*
 * Builds the localization settings page: a full-size grey column holding a navigation bar and a
 * menu view, plus an action sheet offering two languages. One view model instance backs every part
 * of it. Its loading object feeds the menu and decides whether the sheet is shown. Lifecycle
 * callbacks are registered with the page stack when the page first composes.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalActionItemCenter
import app.ui.common.GlobalActionSheet
import app.ui.common.GlobalNavigationBar
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.LocalizationSettingsMenuView
import app.chat.viewmodel.LocalizationSettingsViewModel
import app.bridge2.LayoutBridge
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.StackAlign
import ui.style.VerticalAlignment
import ui.style.HorizontalAlignment
import enums.AppLanguage
import enums.PageType
import root.PageStackController
import lifecycle.PageLifecycleCallbacks

@Composable
fun LocalizationSettingsPage() {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so recompositions
    // and the lifecycle lambdas below share one object.
    val viewModel: LocalizationSettingsViewModel = viewModel()
    // The key is a constant, so the registration runs once when the page enters composition and is
    // not repeated on recomposition.
    DisposableEffect(PageType.LOCALIZATION_SETTINGS_PAGE) {
        // Registers this page's lifecycle hooks with the page stack
        val lifecycleIBO = PageLifecycleCallbacks(PageType.LOCALIZATION_SETTINGS_PAGE, {}, {}, {
            // The third callback slot re-reads the language and the fourth closes the sheet; the
            // slots are positional, so reordering the lambdas changes which hook does what.
            viewModel.reapplyLanguage()
        }, {
            viewModel.hideLoading()
        })
        PageStackController.registerLifecycle(lifecycleIBO)
        onDispose { }
    }
    Content(viewModel = viewModel)
}

@Composable
private fun Content(viewModel: LocalizationSettingsViewModel) {
    BindStack(style = BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_grey_97", stackAlign = StackAlign.TopStart)) {
        // The padding depends on whether navigation reports this page as current, and it is
        // recomputed on each recomposition.
        BindColumn(style = FlexStyle(width = "fill-container", height = "fill-container", padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.LOCALIZATION_SETTINGS_PAGE)), backgroundColor = "global_grey_97", justifyContent = VerticalAlignment.Top, alignItems = HorizontalAlignment.Left)) {
            var pageTitle = DeviceInfoFacade.localize("LocalizationSettings_title")
            // The left button is where the chosen settings get persisted.
            GlobalNavigationBar(title = pageTitle, backgroundColor = "global_grey_97", onLeftClick = {
                viewModel.persistSettings()
            }, pageType = PageType.LOCALIZATION_SETTINGS_PAGE)
            var loading = viewModel.loading
            // Tapping the language row calls showLoading; the sheet below reads isExpanded from
            // this same loading object to decide its visibility.
            LocalizationSettingsMenuView(model = loading, onLanguageClick = {
                viewModel.showLoading()
            })
        }
        var sheetState = viewModel.loading
        // Dismissing the sheet calls stopLoading and never onLanguageSelect.
        GlobalActionSheet(visible = sheetState.isExpanded, onDismiss = {
            viewModel.stopLoading()
        }) {
            BindColumn {
                var simplifiedChineseText = DeviceInfoFacade.localize("LocalizationSettings_Language_SimplifiedChinese")
                // Each item passes a fixed AppLanguage, and only these two entries are offered, so
                // adding a language needs another item with its own localize key.
                GlobalActionItemCenter(text = simplifiedChineseText, onClick = {
                    viewModel.onLanguageSelect(AppLanguage.CHINESE)
                })
                var englishText = DeviceInfoFacade.localize("LocalizationSettings_Language_English")
                GlobalActionItemCenter(text = englishText, onClick = {
                    viewModel.onLanguageSelect(AppLanguage.ENGLISH)
                })
            }
        }
    }
}
