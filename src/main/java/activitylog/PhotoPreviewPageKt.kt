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
import ui.style.BoxStyle
import app.page.view.ChatMessagePhotoPreviewView
import app.page.view.ChatMessagePhotoTransitionView
import app.page.view.ChatMessagePhotoWaterfallView
import enums.PageType
import app.chat.viewmodel.PhotoPreviewViewModelImpl

@Composable
private fun Content(viewModel: PhotoPreviewViewModelImpl, scope: CoroutineScope) {
    BindStack(BoxStyle(width = "100%", height = "100%")) {
    // The waterfall is drawn first so the preview and transition layers, when visible, stack above
    // it.
    ChatMessagePhotoWaterfallView(

        viewModel.photoState,
        onReadyForAnchor = { scope.launch { viewModel.initAndWait() } },
        onSelect = { messageId, frame -> viewModel.selectWaterfallItem(messageId, frame.x, frame.y, frame.width, frame.height) },
        onFrameChanged = { messageId, frame -> viewModel.updateFrame(messageId, frame) },
        onVisibleItemsChanged = viewModel::onVisibleItemsChanged,
        onScrollChanged = viewModel::onScrollChanged,
    )

    if (viewModel.photoState.isPreviewVisible()) {
        ChatMessagePhotoPreviewView(

            viewModel.photoState,
            onPreviousTap = viewModel::onPreviousTap,
            onNextTap = viewModel::navigateNext,
            onPagingStateChanged = viewModel::resetGestureState,
            onImageLocationInfoChanged = viewModel::applyImageLocation,
            onScrollItemChanged = viewModel::selectIndex,
            onScrollPageChanged = viewModel::selectPage,
            onTransitionTransformChanged = viewModel::applyTransform,
        )
    }

    if (viewModel.photoState.isTransitionVisible()) {
        ChatMessagePhotoTransitionView(

            viewModel.photoState,
            onRequestResolvedUrl = viewModel::fetchResolvedUrl,
            onZoomActiveChanged = viewModel::cancelZoom,
            onAnimationCompleted = viewModel::onGestureEnd,
            onTransitionStartNext = viewModel::onNextTap,
        )
    }

    GlobalMapNavigationActionSheet(

        isVisible = viewModel.locationState.isVisible(),
        locationInfo = viewModel.locationState.locationInfo(),
        text = viewModel.locationState.text(),
        false,
        onDismiss = viewModel::hideLocation,
    )
}
}

@Composable
fun PhotoPreviewPage() {
    val viewModel: PhotoPreviewViewModelImpl = viewModel()
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.markReadyForAnchor()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer only fires on later transitions, so a page already resumed when the effect
        // runs would otherwise never be marked ready for anchoring.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            viewModel.markReadyForAnchor()
        }
        // Removing the observer when the lifecycle owner changes or the page leaves composition
        // keeps a stale owner from calling into this view model.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Keyed on a constant, so the callbacks are registered once per entry into composition and not
    // on every recomposition.
    DisposableEffect(PageType.PHOTO_PREVIEW_PAGE) {
        PageStackController.registerLifecycle(PageLifecycleCallbacks(
            pageType = PageType.PHOTO_PREVIEW_PAGE,
            onCreate = { viewModel.onCreate() },
            onViewCreated = { viewModel.ensureLoaded() },
            onDestroy = { },
            onReturn = { viewModel.clearPendingFlag() }
        ))
        onDispose {
        }
    }
    // This runs onCreate once on first composition, in addition to the onCreate callback
    // registered with the page stack controller.
    LaunchedEffect(PageType.PHOTO_PREVIEW_PAGE) {
        viewModel.onCreate()
    }

    // Content is shown only while isLoading is true; otherwise a plain black full-size box is
    // drawn.
    if (viewModel.isLoading()) {
        Content(viewModel, scope)
    } else {
        BindStack(BoxStyle(width = "100%", height = "100%", backgroundColor = "global_color_black_100")) {
        }
    }

    // Back is intercepted only while the preview is open, so otherwise the system back action
    // leaves the page.
    BackHandler(enabled = viewModel.isLoading() && viewModel.photoState.isPreviewVisible()) {
        viewModel.tryAdvance()
    }
}
