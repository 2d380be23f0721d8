package activitylog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import lifecycle.PageLifecycleCallbacks
import enums.PageType
import tracker.PageLifecycleTracker
import app.chat.viewmodel.PhotoCaptureViewModel
import app.page.view.PhotoCaptureView

@Composable
private fun Content(vm: PhotoCaptureViewModel) {
    PhotoCaptureView(
        eventLiveData = vm.events
    )
}

@Composable
fun PhotoCapturePage() {
    val vm: PhotoCaptureViewModel = viewModel()
    // The constant key registers the callbacks once. The empty onDispose never unregisters them.
    DisposableEffect(PageType.PHOTO_CAPTURE_PAGE) {
        // Hooks the view model into the page lifecycle events of this page
        PageLifecycleTracker.register(
            PageLifecycleCallbacks(
                PageType.PHOTO_CAPTURE_PAGE,
                vm::onCreate,
                { vm.onResume() },
                { vm.onPause() },
                { vm.onDestroy() }
            )
        )
        onDispose {}
    }
    Content(vm)
}
