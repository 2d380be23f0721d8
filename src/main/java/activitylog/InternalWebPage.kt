/*
 * Builds the internal web page screen: it gets an InternalWebViewModelImpl from the current
 * ViewModelStoreOwner, registers page lifecycle callbacks with PageStackController that call the
 * view model's initialize, destroy and refreshAfterReload, then renders the content. The content
 * draws the web view underneath a column that holds the navigation bar and the bottom view. Both
 * layers take their padding from the same floating layout.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bind.BindPadding
import app.chat.viewmodel.InternalWebViewModelImpl
import app.facade.NavigationFacade
import lifecycle.PageLifecycleCallbacks
import app.page.view.InternalWebBottomView
import app.page.view.InternalWebContentView
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import app.renratec.bind.page.foundation.ui.paster.BindStack
import app.renratec.bind.page.foundation.ui.paster.BindSpacer
import app.ui.common.GlobalNavigationBar
import app.bridge2.LayoutBridge
import enums.PageType
import root.PageStackController
import ui.style.BoxStyle3
import ui.style.FlexStyle
import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment

@Composable
fun InternalWebPage() {
    val localOwner = LocalViewModelStoreOwner.current
    // Uses the owner's default creation extras when it supplies a default factory, and falls back
    // to empty extras otherwise.
    val creationExtras = if (localOwner is HasDefaultViewModelProviderFactory) {
        localOwner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
    // Composition fails here when no owner is provided, because viewModel needs a store to hold
    // the instance.
    val storeOwner = if (localOwner != null) { localOwner } else { throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner") }
    val currentViewModel = viewModel<InternalWebViewModelImpl>(
        key = null,
        factory = null,
        extras = creationExtras,
        viewModelStoreOwner = storeOwner
    )

    // The key is a constant, so the body runs when this composable enters composition, not on each
    // recomposition.
    DisposableEffect(PageType.INTERNAL_WEB_PAGE) {
        val callbacks = PageLifecycleCallbacks(
            pageName = PageType.INTERNAL_WEB_PAGE,
            onPageCreate = { currentViewModel.initialize() },
            onPageDestroy = { currentViewModel.destroy() },
            onPageShow = { currentViewModel.refreshAfterReload() },
            onPageHide = {}
        )
        PageStackController.registerLifecycle(callbacks)
        onDispose {}
    }

    Content(currentViewModel)
}

@Composable
private fun Content(viewModel: InternalWebViewModelImpl) {
    BindStack(
        style = BoxStyle3("fill-container", "fill-container")
    ) {
        // This is drawn first so the column overlays it. Its bottom padding is the layout's bottom
        // value, which keeps the content clear of the bottom view.
        InternalWebContentView(viewModel = viewModel, bottomPadding = pageIdentifier)
        BindColumn(
            style = FlexStyle(width = "fill-container", height = "fill-container", padding = pageConfig, alignItems = HorizontalAlignment.Center, justifyContent = VerticalAlignment.Top),
        ) {
            GlobalNavigationBar(
                title = "", pageType = PageType.INTERNAL_WEB_PAGE,
                leftIcon = viewModel.getBackButtonKey(),
                onLeftClick = { viewModel.reload() },
                rightIcon = "navigationbar_close",
                onRightClick = { viewModel.close() },
            )
            BindSpacer()
            // Visibility follows isLoading, and the shown text is statusText.
            InternalWebBottomView(text = viewModel.getPageState().statusText, visible = viewModel.getPageState().isLoading, onShare = { viewModel.reportShare() })
        }
    }
}

private val pageIdentifier: String
    get() = pageConfig.bottom

/**
 * This is recomputed on every read, so isPanel reflects whether navigation is on this page at the
 * time of the call.
 */
private val pageConfig: BindPadding
    get() = LayoutBridge.createFloatingLayout(
        ignoreTop = false,
        isPanel = NavigationFacade.isOnPage(PageType.INTERNAL_WEB_PAGE)
    )
