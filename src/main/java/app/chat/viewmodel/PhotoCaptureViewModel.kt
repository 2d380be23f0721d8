/*
 * Prepares a camera request for the photo capture page. onCreate parses the camera type from the
 * page parameter. If that yields null, it shows a tip and navigates back; otherwise it stores a
 * CameraRequest in events. The view reads events.request, and clearEvents sets it back to null.
 */
package app.chat.viewmodel

import androidx.lifecycle.ViewModel
import app.facade.NavigationFacade
import app.facade.TipDialogFacade
import app.facade2.ActionFacade
import app.home.map.CameraRequest
import app.home.map.CameraRequestState
import app.renratec.bind.app.AppEntry
import kotlinx.coroutines.launch
import params.PhotoCaptureParam
import enums.PageType

/**
 * 拍照页面 ViewModel。
 */
class PhotoCaptureViewModel : ViewModel() {
    val events = CameraRequestState()

    suspend fun onCreate() {
        val param = NavigationFacade.getParam<PhotoCaptureParam>(PageType.PHOTO_CAPTURE_PAGE)
        val action = ActionFacade.parseCameraType(param?.actionParams)
        if (action == null) {
            TipDialogFacade.showTextTip("global_toast_requestFailed")
            NavigationFacade.goBack(null, null)
            return
        }
        // The request uses a 5-second countdown. Single and dual captures go to separate senders,
        // and dismissing navigates back in a coroutine launched on AppEntry.scope.
        events.request = CameraRequest(
            cameraType = action,
            countdownSeconds = 5,
            onSingleSuccess = { ActionFacade.sendCaptureResult(it) },
            onDualSuccess = { ActionFacade.sendDualCaptureResult(it) },
            onCancel = null,
            onTakeError = { TipDialogFacade.showTextTip("global_toast_requestFailed") },
            onDismiss = { AppEntry.scope.launch { NavigationFacade.goBack(null, null) } },
        )
    }

    fun clearEvents(): Unit {
        events.request = null
    }

    fun onStart(): Unit {}
    fun onStop(): Unit {}

    companion object
}
