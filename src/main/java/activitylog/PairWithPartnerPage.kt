/*
 * Renders the pair-with-partner screen. PairWithPartnerPage gets a PairWithPartnerViewModel and
 * registers page lifecycle callbacks with PageStackController, so the view model's onResume runs
 * when the page is shown. It then hands the view model to showContent, which lays out a full-size
 * column of navigation bar, content card and bottom view. Each user action is routed to a view
 * model method.
 */
package activitylog

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.PairWithPartnerViewModel
import app.facade.DeviceInfoFacade
import app.page.view.PairWithPartnerContentView
import view.PairWithPartnerBottomView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle

@Composable
fun PairWithPartnerPage(){
    val viewModel: PairWithPartnerViewModel = viewModel()
    // Keyed on a constant page type, so the callbacks are built and registered once per entry into
    // composition, not on every recomposition.
    DisposableEffect(PageType.PAIR_WITH_PARTNER_PAGE) {
        // Only onPageShow does any work; the other hooks are empty.
        val callbacks = PageLifecycleCallbacks(
            pageName = PageType.PAIR_WITH_PARTNER_PAGE,
            onPageCreate = {},
            onPageDestroy = {},
            onPageShow = { viewModel.onResume() },
            onPageHide = {},
        )
        PageStackController.registerLifecycle(callbacks)
        onDispose {}
    }
    showContent(viewModel)
}

@Composable
internal fun showContent(viewModel: PairWithPartnerViewModel) {

    BindColumn(
        style = FlexStyle(
            width = "fill-container",
            height = "fill-container",
            padding = LayoutBridge.createFloatingLayout(false, false),
            backgroundColor = "global_grey_97",
            justifyContent = VerticalAlignment.Top,
            alignItems = HorizontalAlignment.Center
        )
    ){
        // The right icon acts as the save button and triggers onSaveImage.
        GlobalNavigationBar(
            title = DeviceInfoFacade.localize("PairWithPartner_Title"),
            rightIcon = "navigationbar_save",
            backgroundColor = "global_grey_97",
            onRightClick = { viewModel.onSaveImage() },
            pageType = PageType.PAIR_WITH_PARTNER_PAGE
        )

        
        // The card's reported rect goes to the view model through setCardRect.
        PairWithPartnerContentView(model = viewModel.form, onCopyBindCode = { viewModel.copyPairCode() },
            onCardLoad = { r -> viewModel.setCardRect(r) }
        )

        // Bottom sheet
        PairWithPartnerBottomView(onByScan = { viewModel.onByScan() },
            onByBindCode = { viewModel.showPairByBindCodePanel() },
        )
    }
}
