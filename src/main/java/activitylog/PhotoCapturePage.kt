/*
 * Shows the photo capture screen by passing the view model's events to the capture view. It
 * registers the view model with the page stack so that its create, destroy, show and hide
 * callbacks follow the page.
 */
package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import root.PageStackController
import app.chat.viewmodel.PhotoCaptureViewModel
import app.page.view.PhotoCaptureView

@Composable
private fun Content(vm: PhotoCaptureViewModel) {
    PhotoCaptureView(
        model = vm.events
    )
}

@Composable
fun PhotoCapturePage() {
    val vm: PhotoCaptureViewModel = viewModel()
    // The constant key means registration happens once per entry into composition, and the empty
    // onDispose does not remove it.
    DisposableEffect(PageType.PHOTO_CAPTURE_PAGE) {
        // Hooks the view model into the page lifecycle events of this page
        PageStackController.registerLifecycle(
            PageLifecycleCallbacks(
                pageName = PageType.PHOTO_CAPTURE_PAGE,
                onPageCreate = vm::onCreate,
                onPageDestroy = { vm.clearEvents() },
                onPageShow = { vm.onStart() },
                onPageHide = { vm.onStop() }
            )
        )
        onDispose {}
    }
    Content(vm)
}
