package bind.device.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.location.model.LocationChangedInfo
import app.location.model.LocationErrorInfo
import app.motion.events.AccelerometerSample
import app.motion.events.LocationError
import app.motion.events.LocationSample
import app.motion.events.LocationTriggerSingle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LocationListenerImpl {

    private class SingleUpdateListener(
        private val manager: LocationManager,
        private val requestId: Long,
    ) : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Unregister before delivering, so this listener reports at most one fix even if the
            // provider keeps sending updates.
            manager.removeUpdates(this)
            onGpsLocation(requestId, location)
        }

        override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {
            // A disabled provider also ends the request: the listener unregisters and reports an
            // error, so the waiting request does not hang.
            manager.removeUpdates(this)
            deliverError(
                requestId,
                "GPS",
                LocationError("GPS_PROVIDER_UNAVAILABLE", "gps provider disabled", "GPS", true),
            )
        }
    }

    private class SingleLocationCallback(
        private val requestId: Long,
    ) : (LocationChangedInfo) -> Unit {
        override fun invoke(location: LocationChangedInfo) {
            deliverSuccess(requestId, location)
        }
    }

    private class SingleAmapErrorCallback(
        private val requestId: Long,
    ) : (LocationErrorInfo) -> Unit {
        override fun invoke(error: LocationErrorInfo) {
            deliverError(
                requestId,
                "AMAP",
                LocationError(error.errorCode.toString(), error.errorMessage, "AMAP", true),
            )
        }
    }

    private class InvalidSampleResult(
        val sample: LocationSample,
        val error: LocationErrorInfo,
    )

    private object ScoredSampleFormatter : (InvalidSampleResult) -> CharSequence {
        override fun invoke(item: InvalidSampleResult): CharSequence {
            // Produces, for example, "GPS:level=2,accuracy=15.0m,reason=..." for one rejected
            // sample.
            return "${item.sample.source}:level=${levelOf(item.error)},accuracy=${item.sample.accuracy}m,reason=${item.error.reason}"
        }
    }

    private class ScoredSampleComparator : Comparator<InvalidSampleResult> {
        override fun compare(a: InvalidSampleResult, b: InvalidSampleResult): Int {
            // Ascending by level, so results with a lower level sort first.
            return compareValues(levelOf(a.error), levelOf(b.error))
        }
    }

    // Orders by the primary comparator, breaking ties by sample accuracy.
    private class FallbackComparator(private val primary: Comparator<InvalidSampleResult>) :
        Comparator<InvalidSampleResult> {
        override fun compare(a: InvalidSampleResult, b: InvalidSampleResult): Int {
            val byLevel = primary.compare(a, b)

            if (byLevel != 0) return byLevel

            // Levels are equal here, so the lower accuracy value sorts first; e.g. 12m sorts
            // before 40m.
            return compareValues(a.sample.accuracy.toDouble(), b.sample.accuracy.toDouble())
        }
    }

    private object SingletonLocationLogger : (LocationChangedInfo) -> Unit {
        override fun invoke(location: LocationChangedInfo) {
            logLocation(location)
        }
    }

    private object SingletonErrorLogger : (LocationErrorInfo) -> Unit {
        override fun invoke(error: LocationErrorInfo) {
            logError(error)
        }
    }

    private object IsLocationEnabledProbe : () -> Boolean {
        override fun invoke(): Boolean {
            return isLocationEnabled()
        }
    }

    private class CellInfoContinuationResumer(private val continuation: CompletableDeferred<AccelerometerSample>) :
        (AccelerometerSample) -> Unit {
        override fun invoke(cbo: AccelerometerSample) {
            // CompletableDeferred keeps only the first value; later samples make complete return
            // false and are dropped.
            continuation.complete(cbo)
        }
    }

    private object SampleFormatter : (LocationSample) -> CharSequence {
        override fun invoke(sample: LocationSample): CharSequence {
            return "${sample.source}:${sample.accuracy}m"
        }
    }

    private object ErrorFormatter : (LocationError) -> CharSequence {
        override fun invoke(error: LocationError): CharSequence = describe(error)
    }

    private object ScoredSampleReasonFormatter : (InvalidSampleResult) -> CharSequence {
        override fun invoke(item: InvalidSampleResult): CharSequence {
            return "${sampleLabel(item.sample)}, code=${item.error.code}, reason=${item.error.reason}"
        }
    }

    private object SampleCodeFormatter : (LocationSample) -> CharSequence {
        override fun invoke(sample: LocationSample): CharSequence {
            return sampleLabel(sample)
        }
    }

    private suspend fun runTriggerSingle(timeoutSec: Int, trigger: LocationTriggerSingle) {
        try {
            val result = awaitSingleAggregate(timeoutSec, trigger.trigger)

            // A canceled aggregate skips picking and recording samples and only emits an error
            // built from whatever errors were collected.
            if (!result.isCanceled) {
                val sample = pickBest(result)

                recordSamples(result, sample)

                if (sample != null) {
                    deliverSample(sample)
                } else {
                    // No usable sample was found, so the collected errors are folded into one
                    // error, recorded alongside the samples, then emitted.
                    val error = buildError(result.errorList)
                    recordError(result, error)
                    emitError(error)
                }
            } else {
                val error = buildError(result.errorList)
                emitError(error)
            }
        } finally {
            // Release the single-request slot whatever the outcome.
            synchronized(lock) {
                // Runs on success, error and coroutine cancellation alike, so a new single request
                // can always claim the slot afterwards.
                singleBusy = false
                singleOnSuccess = null
                singleOnFail = null
            }
        }
    }

    private suspend fun runRealtimeAmapError(error: LocationErrorInfo) {
        // Realtime errors pass false in the last argument, unlike the single-request errors, which
        // pass true.
        emitAmapError(LocationError(error.errorCode.toString(), error.errorMessage, "AMAP", false))
    }

    private suspend fun runRealtimeAmapSuccess(sample: LocationSample) {
        emitAmapSample(sample)
    }

    private suspend fun runIntervalContinuous() {
        intervalLoop()
    }

    private suspend fun runIntervalTick() {
        // The tick runs on the Default dispatcher rather than on the caller's thread.
        withContext(Dispatchers.Default) {
            tickInterval()
        }
    }

    private suspend fun runAwaitAccelerometer(deferred: Deferred<AccelerometerSample>): AccelerometerSample {
        // Suspends until the deferred completes, and rethrows its failure or cancellation if it
        // does not complete normally.
        return deferred.await()
    }
}
