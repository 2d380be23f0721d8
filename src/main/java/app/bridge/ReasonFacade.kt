package app.bridge

import business.PhoneStatusUploaderBusinessImpl
import flow.ReasonType

/**
 * Submitting triggers a full report for the reason, and startUploader starts the uploader.
 */
object ReasonFacade {

    private val repository = PhoneStatusUploaderBusinessImpl


     suspend fun submitReason(reason: ReasonType) {
        repository.reportFull(reason)
    }

     fun startUploader() {
        repository.start()
    }
}
