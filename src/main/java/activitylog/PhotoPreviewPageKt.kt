/*
 * Builds the photo preview page: a waterfall of chat photos, plus a full-screen preview, a return
 * transition and a location action sheet that appear as the view model's state asks.
 * PhotoPreviewPage gets the view model, ties it to the host lifecycle and the page stack, and then
 * picks between Content and an empty black box. Content reads photoState and locState on each
 * recomposition and passes every user callback straight to a view model method.
 */
package activitylog

import app.ui.common.GlobalMapNavigationActionSheet
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.renratec.bind.page.foundation.ui.paster.BindStack
import root.PageStackController
import lifecycle.PageLifecycleCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.style.BoxStyle3
import app.page.view.ChatMessagePhotoPreviewView
import app.page.view.ChatMessagePhotoTransitionView
import app.page.view.ChatMessagePhotoWaterfallView
import enums.PageType
import app.chat.viewmodel.PhotoPreviewViewModelImpl

/**
 * Lays out the waterfall, then adds the preview and transition views only while their photoState
 * flags are set, and always includes the location sheet.
 */
@Composable
private fun Content(viewModel: PhotoPreviewViewModelImpl, scope: CoroutineScope) {
    BindStack(BoxStyle3(width = "fill-container", height = "fill-container")) {
    ChatMessagePhotoWaterfallView(

        viewModel.photoState,
        onDismiss = { scope.launch { viewModel.closePage() } },
        onItemClick = { messageId, frame -> viewModel.onPhotoWaterfallItemClick(messageId, frame.x, frame.y, frame.width, frame.height) },
        onItemFrameChange = { messageId, frame -> viewModel.updateFrame(messageId, frame) },
        onVisibleItemsChange = viewModel::onVisibleItemsChanged,
        onScrollTargetVisible = viewModel::onScrollChanged,
    )

    if (viewModel.photoState.isPreviewOpen) {
        ChatMessagePhotoPreviewView(

            viewModel.photoState,
            onPhotoPreviewReady = viewModel::onPreviewImageLoaded,
            onPhotoPreviewDismiss = viewModel::requestReturn,
            onPhotoPreviewFadeDismissComplete = viewModel::closePreview,
            onPhotoPreviewAddressClick = { viewModel.showLocation(it) },
            onPhotoPreviewIndexChange = viewModel::selectIndex,
            onPhotoPreviewSave = viewModel::onPhotoPreviewSave,
            onPhotoPreviewDragDismiss = viewModel::onDragEnd,
        )
    }

    // A load error ends the transition through finishTransition rather than onTransitionEnd.
    if (viewModel.photoState.isTransitionVisible) {
        ChatMessagePhotoTransitionView(

            viewModel.photoState,
            prepareImage = viewModel::fetchResolvedUrl,
            onStart = viewModel::onReturnTransitionStart,
            onLoadError = viewModel::finishTransition,
            onComplete = viewModel::onTransitionEnd,
        )
    }

    // A null street becomes an empty string through orEmpty; the fourth argument is passed by
    // position as false.
    GlobalMapNavigationActionSheet(

        visible = viewModel.locState.visible,
        location = viewModel.locState.locationInfo,
        street = viewModel.locState.address.street.orEmpty(),
        false,
        onDismiss = { viewModel.hideLocation() },
    )
}
}

@Composable
fun PhotoPreviewPage() {
    val viewModel: PhotoPreviewViewModelImpl = viewModel()
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a new owner gets a fresh observer, and the old one is
    // removed on dispose.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.onWaterfallReady()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Also calls onWaterfallReady at once if the owner is already resumed when this effect
        // starts.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            viewModel.onWaterfallReady()
        }
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Registers page-stack callbacks under PHOTO_PREVIEW_PAGE: showing the page does nothing, and
    // hiding it calls onWaterfallHidden.
    DisposableEffect(PageType.PHOTO_PREVIEW_PAGE) {
        PageStackController.registerLifecycle(PageLifecycleCallbacks(
            pageName = PageType.PHOTO_PREVIEW_PAGE,
            onPageCreate = { viewModel.onCreate() },
            onPageDestroy = { viewModel.onDispose() },
            onPageShow = { },
            onPageHide = { viewModel.onWaterfallHidden() }
        ))
        onDispose {
        }
    }
    // The constant key means onCreate runs once on entering composition, not on each
    // recomposition.
    LaunchedEffect(PageType.PHOTO_PREVIEW_PAGE) {
        viewModel.onCreate()
    }

    // Content is shown only while isLoading() returns true; otherwise a filled box with a black
    // background colour is drawn.
    if (viewModel.isLoading()) {
        Content(viewModel, scope)
    } else {
        BindStack(BoxStyle3(width = "fill-container", height = "fill-container", backgroundColor = "global_color_black_100")) {
        }
    }

    // Back presses are taken here only when isLoading() is true and the preview is open; otherwise
    // default back handling applies.
    BackHandler(enabled = viewModel.isLoading() && viewModel.photoState.isPreviewOpen) {
        viewModel.handleBackPress()
    }
}
