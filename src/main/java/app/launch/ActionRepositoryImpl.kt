package app.launch

import app.bridge.ChatFacade
import app.bridge2.JsonBridge
import app.dualcamera.DualCameraPhotoResult
import enums.CameraType
import photo.pick.PhotoPickResult

/**
 * The auto-picture action (a push or link asks for a photo): its parameters name the camera, and
 * the photo taken is sent into the chat.
 */
object ActionRepositoryImpl {

    /** The camera the action asks for: actionParams is a JSON object with "cameraType" (a CameraType name); null when missing or unknown. */
    fun parseCameraType(actionParams: String?): CameraType? {
        val params = JsonBridge.parseJsonAny(actionParams) as? org.json.JSONObject ?: return null
        val name = params.optString("cameraType").trim()
        return CameraType.entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }

    /** Sends the combined picture of a dual-camera capture. */
    suspend fun sendDualCaptureResult(result: DualCameraPhotoResult) {
        ChatFacade.sendCaptureResult(result.compositeResult)
    }

    /** Sends the picture of a single-camera capture. */
    suspend fun sendCaptureResult(result: PhotoPickResult) {
        ChatFacade.sendCaptureResult(result)
    }
}
