package app.facade2

import app.dualcamera.DualCameraPhotoResult
import app.launch.ActionRepositoryImpl
import enums.CameraType
import photo.pick.PhotoPickResult

/**
 * Thin facade over ActionRepositoryImpl; actionParams may be null and is passed on as is.
 */
object ActionFacade {
    private val repository = ActionRepositoryImpl
    fun buildAction(actionParams: String?): CameraType? {
        return repository.buildAction(actionParams)
    }
    suspend fun handleResult(result: DualCameraPhotoResult){
        repository.handleResult(result)
    }
    suspend fun handleAsyncResult(result: PhotoPickResult){
        repository.handleAsyncResult(result)
    }
}
