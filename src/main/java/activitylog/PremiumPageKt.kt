/*
 * Shows the premium screen. PremiumPage gets a view model and registers page show and hide
 * callbacks with PageStackController. Content then stacks two full-size columns: one holds the
 * header and feature list, the other holds the navigation bar and the purchase controls. Each
 * click or selection in these views calls a method on the same view model, so all screen state
 * goes through that one object.
 */
package activitylog

import ui.style.StackAlign
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge2.LayoutBridge
import app.chat.viewmodel.PremiumViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.page.view.PremiumBottomView
import app.page.view.PremiumContentView
import app.page.view.showPremiumHead
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalNavigationBar
import enums.PageType
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle

@Composable
fun PremiumPage() {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the lifecycle
    // callbacks and Content share it and it survives recomposition.
    val model: PremiumViewModelImpl = viewModel()

    // The key is a constant, so this block runs once when the page enters composition and not
    // again on recomposition.
    DisposableEffect(PageType.PREMIUM_PAGE) {
        val lifecycleIBO = PageLifecycleCallbacks(
            PageType.PREMIUM_PAGE,
            onPageCreate = {},
            onPageDestroy = {}, onPageShow = {
                model.onRefresh()
            }, onPageHide = {
                model.onResume()
            })
        PageStackController.registerLifecycle(lifecycleIBO)
        // The dispose block is empty, so leaving composition does nothing to the registration made
        // above.
        onDispose { }
    }
    Content(model)
}

@Composable
private fun Content(model: PremiumViewModelImpl) {
    BindStack(
        style = BoxStyle3(stackAlign = StackAlign.Top)
    ) {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(true, false),
                backgroundColor = "global_color_white_100",
                justifyContent = VerticalAlignment.Top
            )
        ) {
            showPremiumHead()
            PremiumContentView(
                model.premiumModel,
                model.buildPremiumFeatures(),
                onProductClick = {
                    model.selectProduct(it)
                },
                onDescriptionClick = {
                    model.onDescriptionClick(it)
                })
        }
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(
                    false,
                    NavigationFacade.isOnPage(PageType.PREMIUM_PAGE)
                ),
            )
        ) {
            GlobalNavigationBar(
                title = DeviceInfoFacade.localize("Premium_Features"),
                onRightClick = {
                    model.onCloseClick()
                },
                pageType = PageType.PREMIUM_PAGE
            )
            BindSpacer()
            PremiumBottomView(model.premiumModel.title,
                onPurchaseClick = { model.onPurchaseClick() },
                onAgreementClick = { model.onTypeSelected(it) },
                onRestorePurchaseClick = { model.onRestorePurchaseClick() })
        }
    }
}
