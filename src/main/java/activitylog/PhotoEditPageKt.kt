/*
 * Shows the photo-edit screen and ties it to page lifecycle events. PhotoEditPage registers
 * callbacks so the view model reloads when the page is created and cancels when it is destroyed.
 * Content then draws the editor from the model's edit state and sends each user action back to the
 * model.
 */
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
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the callbacks
    // and every recomposition share one model.
    val viewModel: PhotoEditViewModel = viewModel()

    // The key is constant, so registration runs once on entering composition, not on each
    // recomposition.
    DisposableEffect(PageType.PHOTO_EDIT_PAGE) {
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.PHOTO_EDIT_PAGE,
                onPageCreate = { viewModel.reload() },
                onPageDestroy = { viewModel.onCancel() },
                onPageShow = {},
                onPageHide = {}
            )
        )
        onDispose {}
    }

    Content(viewModel)
}

@Composable
private fun Content(viewModel: PhotoEditViewModel) {
    // Confirm runs in this scope, which is cancelled when Content leaves composition.
    val scope = rememberCoroutineScope()

    BindColumn(
        FlexStyle(
            width = "fill-container",
            height = "fill-container",
            backgroundColor = "global_color_black_100",
            padding = LayoutBridge.createFloatingLayout(
                ignoreTop = true,
                isPanel = NavigationFacade.isOnPage(PageType.PHOTO_EDIT_PAGE)
            )
        )
    ) {
        renderPhotoEditContent(
            model = viewModel.getEditState(),
            onContentSizeChange = viewModel::onSizeChanged,
            onImageTransformChange = viewModel::onGesture,
            onImageTransformEnd = viewModel::onGestureEnd,
            onClose = viewModel::onClose,
            onConfirm = { scope.launch { viewModel.onConfirm() } },
            onUndo = viewModel::undo,
            onRedo = viewModel::redo,
            onReset = viewModel::resetTransform,
            onRotate = viewModel::rotateClockwise,
            onFlip = viewModel::flipHorizontal
        )
    }
}
