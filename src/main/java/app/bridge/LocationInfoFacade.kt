/*
 * Lets callers build a location snapshot, request a compensating report, start or stop the
 * uploader and toggle realtime mode, all without touching the business object directly.
 */
package app.bridge

import app.chat.business.LocationUploaderBusiness
import app.renratec.bind.repository.entity.LocationInfoEntity

/**
 * Location upload calls, each forwarded to the LocationUploaderBusiness method named in its body.
 */
object LocationInfoFacade {

    private val repository = LocationUploaderBusiness


     fun getLocationInfo(): LocationInfoEntity {
        return repository.buildLocationInfo()
    }

     /**
      * All four values, including a null timeoutSec, are handed on by name without checks.
      */
     suspend fun requestCompensateReport(
        trigger: String,
        extraParam: String,
        compensateReason: String,
        timeoutSec: Int?
    ) {
        repository.requestCompensateReport(
            trigger = trigger,
            extraParam = extraParam,
            compensateReason = compensateReason,
            timeoutSec = timeoutSec
        )
    }

     suspend fun startUploader() {
        repository.start()
    }

     suspend fun stopUploader() {
        repository.stop()
    }

     /**
      * Returns whatever Boolean the business call reports for the requested mode.
      */
     suspend fun updateRealtimeMode(isOn: Boolean) : Boolean {
        return repository.updateRealtimeMode(isOn)
    }
}
