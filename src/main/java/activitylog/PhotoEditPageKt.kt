package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bridge2.LayoutBridge
import app.chat.viewmodel.PhotoEditViewModel
import app.facade.NavigationFacade
import app.page.view.renderPhotoEditContent
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import enums.PageType
import kotlinx.coroutines.launch
import lifecycle.PageLifecycleCallbacks
import root.PageStackController
import ui.style.FlexStyle

@Composable
fun PhotoEditPage() {
    // The view model comes from the nearest ViewModelStoreOwner, so edit state outlives
    // recomposition and configuration changes.
    val viewModel: PhotoEditViewModel = viewModel()

    // The key is a constant, so the callbacks are registered once each time the page enters
    // composition, not on every recomposition.
    DisposableEffect(PageType.PHOTO_EDIT_PAGE) {
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                type = PageType.PHOTO_EDIT_PAGE,
                onAppear = { viewModel.reload() },
                onDisappear = { viewModel.onCancel() },
                onUserInteraction = {},
                onAppState = {}
            )
        )
        onDispose {}
    }

    Content(viewModel)
}

@Composable
private fun Content(viewModel: PhotoEditViewModel) {
    val scope = rememberCoroutineScope()

    BindColumn(
        FlexStyle(
            widthSpec = "fill-container",
            heightSpec = "fill-container",
            backgroundColorToken = "global_color_black_100",
            layout = LayoutBridge.createFloatingLayout(
                insertStatusBar = false,
                insertSafeArea = NavigationFacade.isOnPage(PageType.PHOTO_EDIT_PAGE)
            )
        )
    ) {
        // The safe-area inset is read once during composition; it is only re-evaluated when this
        // block recomposes.
        renderPhotoEditContent(
            state = viewModel.editState,
            onImageSizeChanged = viewModel::onContentSizeChange,
            onGesture = viewModel::onImageTransformChange,
            onImageTransformEnd = viewModel::onImageTransformEnd,
            onCancel = viewModel::onClose,
            onComplete = { scope.launch { viewModel.onConfirm() } },
            onUndo = viewModel::onUndo,
            onRedo = viewModel::onRedo,
            onResetTransform = viewModel::onReset,
            onRotate = viewModel::onRotate,
            onRestore = viewModel::onFlip
        )
    }
}
