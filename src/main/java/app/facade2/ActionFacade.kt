/*
 * Forwards camera-type parsing and the delivery of dual-camera and single photo capture results
 * straight to ActionRepositoryImpl, adding no state or logic of its own.
 */
package app.facade2

import app.dualcamera.DualCameraPhotoResult
import app.launch.ActionRepositoryImpl
import enums.CameraType
import photo.pick.PhotoPickResult

object ActionFacade {
    private val repository = ActionRepositoryImpl
    fun parseCameraType(actionParams: String?): CameraType? {
        return repository.parseCameraType(actionParams)
    }
    suspend fun sendDualCaptureResult(result: DualCameraPhotoResult){
        repository.sendDualCaptureResult(result)
    }
    suspend fun sendCaptureResult(result: PhotoPickResult){
        repository.sendCaptureResult(result)
    }
}
