/*
 * Builds the QR-code pairing screen as a full-screen stack with a camera scanner, a black loading
 * overlay and a navigation bar whose right action imports from photos. pairByQRCodePage gets the
 * view model, registers page lifecycle callbacks with PageStackController, then renders content
 * with that same view model. Showing the page clears the pairing flag and checks album permission,
 * and hiding it cancels pairing.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat.viewmodel.PairByQRCodeViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.NavigationFacade
import app.bridge2.LayoutBridge
import app.page.view.PairByQRCodeContentView
import app.page.view.PairByQRCodeScannerView
import app.renratec.bind.page.foundation.ui.paster.BindGeometry
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.ui.common.GlobalNavigationBar
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import root.PageStackController
import ui.style.BoxStyle
import ui.style.BoxStyle3
import ui.style.FlexStyle

@Composable
fun  content(viewModel: PairByQRCodeViewModelImpl){
    // Children stack in declaration order, so the navigation column draws on top of the scanner
    // and the overlay.
    BindStack(style=BoxStyle3(width = "fill-container",height= "fill-container")){
        // The scanner is hidden while loading, and each scanned input is passed to pairByScan.
        BindStack(
            style=BoxStyle3(width = "fill-container",height= "fill-container", visible = !viewModel.isLoading())
        ) {
            PairByQRCodeScannerView { input ->
                viewModel.pairByScan(input)
            }
        }

        // This black layer shows only while isLoading is true, which is exactly when the scanner
        // is hidden.
        BindGeometry(BoxStyle(
            width = "fill-container", height = "fill-container", backgroundColor = "global_color_black_100",
            visible = viewModel.isLoading())
        )

        BindColumn(
            style=FlexStyle(
                width = "fill-container",
                height = "fill-container",
                padding = LayoutBridge.createFloatingLayout(false, NavigationFacade.isOnPage(PageType.PAIR_BY_QR_CODE_PAGE))
            )
        ) {
            GlobalNavigationBar(
                title = "",
                leftIcon = "navigationbar_close",
                rightText = DeviceInfoFacade.localize("PairByQRcode_ImportFromPhotos"),
                onRightClick = {
                    viewModel.onAlbumClick()
                },
                pageType = PageType.PAIR_BY_QR_CODE_PAGE,
            )
            PairByQRCodeContentView()

        }
    }
}


 @Composable
fun pairByQRCodePage(){
    val viewModel: PairByQRCodeViewModelImpl =  viewModel()
    val scope = rememberCoroutineScope()

    // Keyed on a constant, so registration runs when the page enters composition and not on each
    // recomposition.
    DisposableEffect( PageType.PAIR_BY_QR_CODE_PAGE){
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName =  PageType.PAIR_BY_QR_CODE_PAGE,
                onPageCreate = {},
                onPageDestroy = {},
                onPageShow = {
                    viewModel.clearPairingFlag()
                    viewModel.checkAlbumPermission()
                },
                onPageHide = {
                    viewModel.cancelPairing()
                }
            )
        )
        // Disposal does nothing, so the lifecycle registration is not undone here.
        onDispose {
        }
    }
    content(viewModel)

}
