/*
 * Runs location requests that start an AMAP single locate and a system GPS listener together. Both
 * outcomes are gathered into one aggregate under a shared lock, and one sample or one error is
 * chosen from it. Continuous reporting takes one of two forms: a timer that repeats these dual
 * rounds for non-moving policies, or an AMAP stream for moving policies with realtime on.
 * restartRound switches between them. A per-source cache of recent samples lets judgeSample reject
 * stale or repeated coordinates, and selection then falls back on cached samples. Stationary
 * policies add a 60 s interval mode and an accelerometer check that can pause rounds. start must
 * run before any callback fires.
 */
package bind.device.location

import location.types.CoordType
import location.types.LocationMode
import location.types.LocationType
import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import app.renratec.bind.app.AppEntry
import location.options.AmapLocationSetOption
import app.bridge.LocationStateFacade
import app.location.model.LocationChangedInfo
import app.location.model.LocationErrorInfo
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.sensor.ReceiverFacade
import app.motion.events.AccelerometerSample
import app.motion.events.LocationError
import app.motion.events.LocationSample
import app.motion.events.LocationTriggerSingle
import app.motion.events.LocationUpdatePolicy
import app.background.timer.LocationListenerContinuousTimer
import app.bridge2.DateBridge
import app.bridge2.DebugReportBridge
import app.bridge2.ActionBridge
import app.location.LocationHelper
import android.os.Bundle
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import androidx.core.location.LocationManagerCompat

/**
 * A singleton, so all request, timer and stationary state below is shared process-wide. The
 * mutable fields are changed inside synchronized(lock) blocks. Helpers such as judgeSample,
 * onPolicyChanged, resetStationaryState and resetStationaryMode take no lock themselves and rely
 * on callers that already hold it.
 */
object LocationListenerImpl {

    /**
     * Pairs a sample that arrived but was rejected by judgeSample with the error built from the
     * rejection reason, so pickBestSample can still fall back to it.
     */
    data class InvalidSampleResult(
        val sample: LocationSample,
        val error: LocationError,
    )


    /**
     * Keeps the manager and listener of one GPS request so removeSession or cancelSingleRequest
     * can unregister it after the request ends.
     */
    data class GpsRequestSession(
        val locationManager: LocationManager,
        val listener: LocationListener,
    )

    /**
     * State of the one dual request in flight. pendingSourceSet starts as AMAP and GPS, and each
     * source removes itself once when it reports. When the set is empty the lists are snapshotted
     * into the deferred. requestId lets late callbacks from an earlier request be ignored.
     */
    data class AggregateState(
        val requestId: Long,
        val deferred: CompletableDeferred<SingleLocationAggregateResult>,
        val pendingSourceSet: MutableSet<String>,
        val successList: MutableList<LocationSample>,
        val invalidList: MutableList<InvalidSampleResult>,
        val errorList: MutableList<LocationError>,
    )

    /**
     * isCanceled is set only by cancelledResult; runIntervalContinuousRound treats such a result
     * as a skipped round.
     */
    data class SingleLocationAggregateResult(
        val successList: List<LocationSample>,
        val invalidList: List<InvalidSampleResult>,
        val errorList: List<LocationError>,
        val isCanceled: Boolean = false,
    )




    /**
     * Single monitor that guards the fields below; callbacks are read under it but invoked after
     * it is released.
     */
    private val lock = Any()
    /**
     * The notify helpers deliver nothing while this is false, so callbacks stop as soon as
     * stopListeningAndReset runs.
     */
    private var started = false
    /**
     * Makes triggerSingle accept only one single request at a time; it is cleared in the finally
     * block of the launched request.
     */
    private var singleBusy = false
    //高德持续定位中
    private var continuousRunning = false
    /**
     * Current policy; null before start and after stopListeningAndReset, which makes most
     * scheduling methods return early.
     */
    private var policy: LocationUpdatePolicy? = null

    //持续定位回调
    private var onSuccess: (suspend (LocationSample) -> Unit)? = null
    /**
     * Continuous callbacks, fed both by timer rounds and by the continuous AMAP stream.
     */
    private var onFail: (suspend (LocationError) -> Unit)? = null

    //单次定位回调
    private var singleOnSuccess: (suspend (LocationSample) -> Unit)? = null
    /**
     * Callbacks of the running triggerSingle request; replaced per request and nulled when it
     * finishes.
     */
    private var singleOnFail: (suspend (LocationError) -> Unit)? = null


    /**
     * Null when no dual request is waiting; cleared by whichever of completion, timeout or
     * cancellation comes first.
     */
    private var aggregateState: AggregateState? = null

    /**
     * Network-time deadline for the next interval round; 0 means the next timer tick runs a round
     * at once.
     */
    private var nextIntervalTimeMs = 0L
    /**
     * Set by acquireRoundInterval and cleared by roundFinished, so timer ticks cannot start
     * overlapping rounds.
     */
    private var roundInProgress = false
    /**
     * Stationary mode uses a fixed 60 s interval; firstStationaryCheck skips one countdown step
     * and stationaryRoundsLeft counts rounds until the mode ends.
     */
    private var stationaryMode = false
    private var firstStationaryCheck = false
    private var stationaryRoundsLeft = 0
    /**
     * Accelerometer check deadline (0 means due now), an in-progress flag, and the last verdict,
     * which isContinuousPaused reads.
     */
    private var nextAccelerometerCheckMs = 0L
    private var accelerometerRunning = false
    private var isStationary = false
    /**
     * Sliding window of at most five magnitudes used by averageChangeMagnitude.
     */
    private var accelerometerMagnitudes: MutableList<Double> = mutableListOf()
    /**
     * Starts at 1 and uses getAndIncrement, so requests get ids 1, 2, 3 and so on, even across
     * threads.
     */
    private val requestIdSeq = AtomicLong(1L)
    /**
     * GPS listeners still registered, keyed by request id, so they can be removed on completion or
     * cancellation.
     */
    private var gpsSessions = linkedMapOf<Long, GpsRequestSession>()

    /**
     * timestampMs is the network time at which the item was cached, not the sample's own time;
     * refreshCache and the stuck test age items by it.
     */
    data class SourceCacheItem(
        val longitude: Double,
        val latitude: Double,
        val timestampMs: Long,
        val sample: LocationSample,
    )

    /**
     * timestampMs here is the sample's gpsLocateTime, which computeRecentDistance uses to find a
     * base probe at least two minutes older.
     */
    data class StationaryProbeSample(
        val longitude: Double,
        val latitude: Double,
        val timestampMs: Long,
    )

    /**
     * Keyed by source string: AMAP and GPS for dual requests, and AMAP_REALTIME for the continuous
     * stream, so stream samples are judged separately.
     */
    private var sourceCache: MutableMap<String, MutableList<SourceCacheItem>> = linkedMapOf()
    private var stationaryProbes: MutableList<StationaryProbeSample> = mutableListOf()

    /**
     * Any source other than AMAP maps to AMAP, e.g. GPS gives AMAP and AMAP_REALTIME also gives
     * AMAP.
     */
    fun otherSource(source: String): String = if (source == "AMAP") "GPS" else "AMAP"


    /**
     * Converts the fix, judges it, and reports it into the aggregate for this request id. Judging
     * and recording take the lock separately, so the aggregate may already be gone when recording
     * runs; recording then ignores the sample.
     */
    private fun onAmapLocation(requestId: Long, location: LocationChangedInfo) {
        val sample = toAmapSample(location = location, isSingle = true)
        val checkResult = checkSourceSample("AMAP", sample)
        if (checkResult == null) {
            addSuccessSample(requestId, "AMAP", sample)
            return
        }
        // The reason string is turned into a code by reasonToErrorCode, so AMAP samples also get
        // GPS_STUCK or GPS_TIME_EXPIRED, which pickFromInvalid filters on.
        addInvalidSample(
            requestId,
            "AMAP",
            InvalidSampleResult(
                sample,
                LocationError(
                    code = reasonToErrorCode(checkResult),
                    message = checkResult,
                    source = "AMAP",
                    isSingle = true,
                ),
            ),
        )
    }


    // 监听gps产生的定位
    private fun onGpsLocation(requestId: Long, location: Location) {
        // Same flow as onAmapLocation; the sample already carries converted coordinates from
        // toGpsSample.
        val sample = toGpsSample(location = location, isSingle = true)
        val checkResult = checkSourceSample("GPS", sample)
        if (checkResult == null) {
            addSuccessSample(requestId, "GPS", sample)
            return
        }
        addInvalidSample(
            requestId,
            "GPS",
            InvalidSampleResult(
                sample,
                LocationError(
                    code = reasonToErrorCode(checkResult),
                    message = checkResult,
                    source = "GPS",
                    isSingle = true,
                ),
            ),
        )
    }

    /**
     * The callback is copied under the lock and invoked outside it, so a suspending callback never
     * holds the lock. Once started is false, nothing is invoked.
     */
    private suspend fun notifyOnSuccess(sample: LocationSample) {
        val callback = synchronized(lock) { if (started) onSuccess else null }
        callback?.invoke(sample)
    }

    private suspend fun notifyOnFail(error: LocationError) {
        val callback = synchronized(lock) { if (started) onFail else null }
        callback?.invoke(error)
    }

    /**
     * Single callbacks also require started, so a single request finishing after stop reports to
     * no one.
     */
    private suspend fun notifySingleSuccess(sample: LocationSample) {
        val callback = synchronized(lock) { if (started) singleOnSuccess else null }
        callback?.invoke(sample)
    }

    private suspend fun notifySingleFail(error: LocationError) {
        val callback = synchronized(lock) { if (started) singleOnFail else null }
        callback?.invoke(error)
    }

    /**
     * Uses the callback passed in rather than the stored one, because the stored single callbacks
     * belong to the request that is already running; this is how SINGLE_BUSY reaches the rejected
     * caller.
     */
    suspend fun notifyFailIfStarted(error: LocationError, onLocationFail: suspend (LocationError) -> Unit) {
        val isStarted = synchronized(lock) { started }
        if (!isStarted) {
            return
        }
        onLocationFail(error)
    }



    /**
     * A non-stationary policy leaves stationary mode and clears accelerometer data. A stationary
     * policy restarts the stationary state only when forced or when coming from a non-stationary
     * policy, so stationary to stationary keeps its countdown and probes. Callers hold the lock.
     */
    fun onPolicyChanged(oldUpdatePolicy: LocationUpdatePolicy?, newUpdatePolicy: LocationUpdatePolicy, forceReset: Boolean) {
        if (!isStationaryPolicy(newUpdatePolicy)) {
            resetStationaryMode()
            resetAccelerometerState()
            accelerometerMagnitudes.clear()
            return
        }
        val wasStationary = oldUpdatePolicy != null && isStationaryPolicy(oldUpdatePolicy)
        if (forceReset || !wasStationary) {
            resetStationaryState()
        }
    }

    /**
     * Appends without deduplication; items are pruned only by refreshCache, which judgeSample runs
     * first.
     */
    fun cacheSample(source: String, sample: LocationSample, nowMs: Long) {
        val item = SourceCacheItem(
            longitude = sample.longitude,
            latitude = sample.latitude,
            timestampMs = nowMs,
            sample = sample,
        )
        // Creates the list on first use for a source.
        val list = sourceCache[source] ?: mutableListOf()
        list.add(item)
        sourceCache[source] = list
    }


    /**
     * Keeps items cached within the last 300000 ms (5 min) and drops sources left empty; the map
     * object itself is replaced.
     */
    private fun refreshCache(nowMs: Long) {
        sourceCache = sourceCache.mapValues { (_, list) ->
            list.filter { nowMs - it.timestampMs <= 5 * 60 * 1000L }.toMutableList()
        }.filterValues { it.isNotEmpty() }.toMutableMap()
    }


    /**
     * Network time is read before taking the lock. Returns null when the sample is accepted, else
     * the reason string from judgeSample.
     */
    fun checkSourceSample(source: String, sample: LocationSample): String? {
        val nowMs = currentTimeMs()
        return synchronized(lock) {
            judgeSample(source, sample, nowMs)
        }
    }

    /**
     * If the aggregate still belongs to this id, its partial results are kept and the timeout
     * error appended, and the state is cleared. Example: GPS reported success and AMAP stayed
     * silent, so the result has the GPS sample plus LOCATION_TIMEOUT and pickBestSample still
     * chooses the GPS sample.
     */
    fun timeoutResult(requestId: Long): SingleLocationAggregateResult {
        val timeoutError = LocationError(
             code = "LOCATION_TIMEOUT",
             message = "single location timeout",
             source = "SYSTEM",
             isSingle = true,
        )
        return synchronized(lock) {
            val state = aggregateState
            // Another request already replaced or completed the state, so only the timeout error
            // is returned.
            if (state == null || state.requestId != requestId) {
                SingleLocationAggregateResult(
                     successList = emptyList(),
                     invalidList = emptyList(),
                     errorList = listOf(timeoutError),
                     isCanceled = false,
                )
            } else {
                aggregateState = null
                SingleLocationAggregateResult(
                     successList = state.successList.toList(),
                     invalidList = state.invalidList.toList(),
                     errorList = state.errorList.toList() + timeoutError,
                     isCanceled = false,
                )
            }
        }
    }


    /**
     * A null source flattens every source's list, including AMAP_REALTIME. The caller must hold
     * the lock because sourceCache is read directly.
     */
    private fun sourceSamples(source: String?): List<LocationSample> {
        return if (source == null) {
            sourceCache.values.flatten().map { it.sample }
        } else {
            sourceCache[source]?.map { it.sample } ?: emptyList()
        }
    }

    //实现高德和GPS定位转换位置信息
    private fun toAmapSample(location: LocationChangedInfo, isSingle: Boolean): LocationSample {
        // The seventh constructor argument becomes 0 when LocationHelper.isInChina is false and 1
        // otherwise; negative speeds are clamped to 0.
        val foreign = !LocationHelper.isInChina(location.latitude, location.longitude)
        return LocationSample(
            location.longitude,
            location.latitude,
            location.timeStamp,
            location.accuracy,
            location.speed.coerceAtLeast(0.0),
            "AMAP",
            if (foreign) 0 else 1,
            isSingle,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    }

    /**
     * Raw coordinates go through LocationHelper.convertCoordinate from CoordType.GPS first, so the
     * region flag, cache comparisons and reported position all use the converted values. Accuracy
     * and speed are widened from Float and clamped at 0.
     */
    private fun toGpsSample(location: Location, isSingle: Boolean): LocationSample {
        val converted = LocationHelper.convertCoordinate(location.latitude, location.longitude, CoordType.GPS)
        val finalLatitude = converted.latitude
        val finalLongitude = converted.longitude
        val foreign = !LocationHelper.isInChina(finalLatitude, finalLongitude)
        return LocationSample(
            finalLongitude,
            finalLatitude,
            location.time,
            location.accuracy.toDouble().coerceAtLeast(0.0),
            location.speed.toDouble().coerceAtLeast(0.0),
            "GPS",
            if (foreign) 0 else 1,
            isSingle,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    }

    /**
     * True when the sample's own time is at most 10 s behind network time; used to accept a last
     * known fix instead of waiting.
     */
    private fun isRecent(sample: LocationSample): Boolean {
        return currentTimeMs() - sample.gpsLocateTime <= 10_000L
    }

    /**
     * Priority order: most accurate accepted sample, then the fallback among expired samples, then
     * the invalid sample with the mildest error level and best accuracy. Example: no successes, no
     * expired samples, and invalid AMAP GPS_STUCK at 30 m plus GPS GPS_STUCK at 8 m. Both have
     * level 1, so the 8 m GPS sample wins.
     */
    private fun pickBestSample(result: SingleLocationAggregateResult): LocationSample? {
        result.successList.minByOrNull { it.accuracy }?.let { return it }
        pickFromInvalid(result.invalidList)?.let { return it }
        // 都异常时，选择错误级别最轻且精度最好的样本
        return result.invalidList
            .minWithOrNull(compareBy<InvalidSampleResult> { errorLevel(it.error) }.thenBy { it.sample.accuracy })
            ?.sample
    }

    /**
     * Chooses the mildest error by errorLevel, with AMAP before GPS before other sources on ties.
     * Example: GPS_PROVIDER_UNAVAILABLE (4) and AMAP_LOCATION_ERROR (6) give the GPS error. An
     * empty list yields NO_SINGLE_RESULT.
     */
    private fun pickError(errorList: List<LocationError>): LocationError {
        if (errorList.isNotEmpty()) {
            return errorList
                .minWithOrNull(compareBy<LocationError> { errorLevel(it) }.thenBy { sourcePriority(it) })
                ?: errorList.first()
        }
        return LocationError(
            code = "NO_SINGLE_RESULT",
            message = "single location has no available result",
            source = "SYSTEM",
            isSingle = true,
        )
    }

    /**
     * Only samples rejected as GPS_TIME_EXPIRED are candidates here. Returns null when there are
     * none, so stuck-only invalid lists fall through to the error-level ordering.
     */
    private fun pickFromInvalid(invalidList: List<InvalidSampleResult>): LocationSample? {
        val expiredList = invalidList
            .filter { it.error.code == "GPS_TIME_EXPIRED" }
            .map { it.sample }
        if (expiredList.isEmpty()) {
            return null
        }

        // When both sources returned expired samples, any cached sample of any source that is
        // newer than them may replace them.
        if (expiredList.size >= 2) {
            return synchronized(lock) {
                pickFallbackSample(
                     stuckSampleList = expiredList,
                     cachedSampleList = sourceSamples(null),
                     fallbackSampleList = emptyList(),
                )
            }
        }

        // With one expired sample, the only candidate is the newest cached sample of the other
        // source, e.g. the newest cached AMAP sample when GPS expired.
        val expired = expiredList.first()
        return synchronized(lock) {
            val cached = bestCachedSample(otherSource(expired.source))
            pickFallbackSample(
                 stuckSampleList = listOf(expired),
                 cachedSampleList = emptyList(),
                 fallbackSampleList = listOfNotNull(cached),
            )
        }
    }

    /**
     * Finds the newest cached sample that is newer than every stuck sample and is not one of them.
     * If one exists, pickFinalSample decides between it and the stuck samples; otherwise it
     * decides between the stuck samples and the fallback list. Returns null only for an empty
     * stuck list.
     */
    private fun pickFallbackSample(
         stuckSampleList: List<LocationSample>,
         cachedSampleList: List<LocationSample>,
         fallbackSampleList: List<LocationSample>,
    ): LocationSample? {
        if (stuckSampleList.isEmpty()) return null
        // The newest stuck time is the bar a cached sample has to beat.
        val stuckTime = stuckSampleList.maxOf { it.gpsLocateTime }
        val newestSource = cachedSampleList
            .filter { it.gpsLocateTime > stuckTime && !containsSample(it, stuckSampleList) }
            .maxByOrNull { it.gpsLocateTime }

        if (newestSource != null) {
            return pickFinalSample(stuckSampleList + newestSource)
        }

        return pickFinalSample(stuckSampleList + fallbackSampleList)
    }

    /**
     * If the samples span more than 60000 ms, the newest wins; otherwise the most accurate does.
     * Example: stuck at t=0 with 5 m and cached at t=90000 with 50 m gives the cached sample; with
     * the cached one at t=30000 instead, the 5 m sample wins. A one-element list returns that
     * element.
     */
    private fun pickFinalSample(sampleList: List<LocationSample>): LocationSample? {
        val newest = sampleList.maxByOrNull { it.gpsLocateTime } ?: return null
        val oldest = sampleList.minByOrNull { it.gpsLocateTime } ?: return newest
        // 时间跨度超过一分钟时直接使用最新样本，否则选择精度最好的
        if (newest.gpsLocateTime - oldest.gpsLocateTime > 60_000L) {
            return newest
        }
        return sampleList.minByOrNull { it.accuracy }
    }

    /**
     * Equality is by source, sample time and exact latitude and longitude doubles, not by object
     * identity.
     */
    private fun containsSample(sample: LocationSample, sampleList: List<LocationSample>): Boolean {
        return sampleList.any {
            it.source == sample.source &&
                    it.gpsLocateTime == sample.gpsLocateTime &&
                    it.latitude == sample.latitude &&
                    it.longitude == sample.longitude
        }
    }

    /**
     * Writes one debug line with all three lists, so each dual request's raw outcome can be read
     * back independently of the selection.
     */
    fun logSingleResult(requestId: Long, timeoutSec: Int, triggerReason: String, result: SingleLocationAggregateResult, isTimeout: Boolean) {
        DebugReportBridge.writeLog(
             "定位监听",
             "双路定位结果",
            "requestId=$requestId, timeoutSec=$timeoutSec, triggerReason=$triggerReason, isTimeout=$isTimeout, success=[${joinSamples(result.successList)}], invalid=[${joinInvalid(result.invalidList)}], error=[${joinErrors(result.errorList)}]",
        )
    }

    /**
     * Semicolon-joined text for the log lines built by logSingleResult.
     */
    private fun joinInvalid(invalidList: List<InvalidSampleResult>): String =
        invalidList.joinToString(";") { "${describeSample(it.sample)}, ${describeError(it.error)}" }
    private fun joinErrors(errorList: List<LocationError>): String = errorList.joinToString(";") { describeError(it) }
    private fun joinSamples(sampleList: List<LocationSample>): String = sampleList.joinToString(";") { describeSample(it) }


    /**
     * Logs nothing when no sample was chosen; logNoSelection covers that case.
     */
    private fun logSelection(result: SingleLocationAggregateResult, selected: LocationSample?) {
        val sample = selected ?: return
        DebugReportBridge.writeLog(
             "定位监听",
             "双路定位择优",
            "selected=${describeSample(sample)}, reason=${selectionReason(result, sample)}",
        )
    }

    /**
     * formatTime prints an empty string when the deadline is 0, i.e. no deadline set.
     */
    fun logNextInterval(nextMs: Long) {
        DebugReportBridge.writeLog(
             "定位监听",
             "双路定位结果",
            "nextIntervalTimeMs=$nextMs, nextIntervalTime=${formatTime(nextMs)}",
        )
    }



    /**
     * Records the chosen error with the list sizes, so a failed round can be told apart from an
     * empty one.
     */
    private fun logNoSelection(result: SingleLocationAggregateResult, error: LocationError) {
        DebugReportBridge.writeLog(
             "定位监听",
             "双路定位择优",
            "selectedError=${describeError(error)}, reason=no available sample, successCount=${result.successList.size}, invalidCount=${result.invalidList.size}, errorCount=${result.errorList.size}",
        )
    }

    /**
     * Includes the computed level so log readers see the ranking used by pickError and
     * pickBestSample.
     */
    private fun describeError(error: LocationError): String {
        return "source=${error.source}, code=${error.code}, message=${error.message}, single=${error.isSingle}, level=${errorLevel(error)}"
    }

    /**
     * A lower value wins ties in pickError; SYSTEM and other sources rank last.
     */
    private fun sourcePriority(error: LocationError): Double {
        return when (error.source) {
            "AMAP" -> 1.0
            "GPS" -> 2.0
            else -> Double.MAX_VALUE
        }
    }

    /**
     * Lower means milder: GPS_STUCK (1) is mildest and SINGLE_BUSY (7) most severe. Unlisted codes
     * such as AMAP_LOCATION_ERROR, LOCATION_REQUEST_CANCELED and NO_SINGLE_RESULT get 6, tying
     * with LOCATION_TIMEOUT.
     */
    private fun errorLevel(error: LocationError): Int {
        return when (error.code) {
            "LOCATION_PERMISSION_ERROR" -> 5
            "AMAP_SAMPLE_INVALID" -> 3
            "GPS_PROVIDER_UNAVAILABLE" -> 4
            "SINGLE_BUSY" -> 7
            "GPS_TIME_EXPIRED" -> 2
            "LOCATION_TIMEOUT" -> 6
            "GPS_STUCK" -> 1
            "GPS_SAMPLE_INVALID" -> 3
            else -> 6
        }
    }


    /**
     * Chooses the reporting form for the current policy. A moving policy stops the timer and
     * either reapplies options to the running stream or starts it. Any other policy stops the
     * stream and starts or refreshes the timer. requestImmediately matters only on the timer path.
     */
    fun restartRound(requestImmediately: Boolean = false) {
        val current = synchronized(lock) { policy } ?: return
        if (isMoving(current)) {
            // Whether the stream is already running decides between reconfiguring it and starting
            // a new one.
            val running = ActionBridge.runSynchronized(lock) { continuousRunning }
            stopTimer()
            if (running) {
                applyContinuousConfig(current)
                return
            }
            startContinuous(current)
            return
        }
        stopContinuous()
        startTimer(current, requestImmediately)
    }


    /**
     * If the timer is already active, it is kept. Either a round is forced now by zeroing the
     * deadline and ticking on Dispatchers.Default, or the deadline is recomputed from now.
     * Otherwise the timer is stopped, its callback replaced, the deadline set, and the timer
     * started, with an immediate tick when requested.
     */
    fun startTimer(policy: LocationUpdatePolicy, requestImmediately: Boolean) {
        val timer = LocationListenerContinuousTimer
        if (timer.isActive()){
            if (requestImmediately) {
                synchronized(lock) {
                    // A zero deadline makes handleIntervalContinuousTimerTick treat the round as
                    // due.
                    nextIntervalTimeMs = 0L
                }
                AppEntry.scope.launch(Dispatchers.Default) {
                    handleIntervalContinuousTimerTick()
                }
            } else {
                updateInterval()
            }
            return
        }
        DebugReportBridge.writeLog(
            "定位监听",
            "定位触发",
            "定位计时器启动 policy=$policy",
        )
        // stopTimer also zeroes nextIntervalTimeMs, which the branch below sets again before the
        // timer starts.
        stopTimer()
        timer.setCallback {
            handleIntervalContinuousTimerTick()
        }
        if (requestImmediately) {
            synchronized(lock) {
                nextIntervalTimeMs = 0L
            }
        } else {
            updateInterval()
        }
        timer.start()
        // The immediate tick is launched after timer.start, so it runs against the freshly set
        // zero deadline.
        if (requestImmediately) {
            AppEntry.scope.launch(Dispatchers.Default) {
                handleIntervalContinuousTimerTick()
            }
        }
    }

    /**
     * State is set and the stationary state force-reset in one lock, then restartRound(true) runs
     * the first round without waiting a full interval.
     */
    suspend fun start(policy: LocationUpdatePolicy, onSuccess: suspend (LocationSample) -> Unit, onFail: suspend (LocationError) -> Unit) {
        synchronized(lock) {
            started = true
            LocationListenerImpl.policy = policy
            LocationListenerImpl.onSuccess = onSuccess
            LocationListenerImpl.onFail = onFail
            onPolicyChanged(null, policy, true)
        }
        restartRound(true)
    }

    /**
     * Clears callbacks, policy and all timing and stationary state, then removes accelerometer
     * listeners and stops the timer and the stream. A dual request already in flight is not
     * cancelled here; its result reaches no callback because started is false.
     */
    suspend fun stopListeningAndReset() {
        synchronized(lock) {
            started = false
            LocationListenerImpl.policy = null
            LocationListenerImpl.onSuccess = null
            LocationListenerImpl.onFail = null
            singleOnSuccess = null
            singleOnFail = null
            nextIntervalTimeMs = 0L
            roundInProgress = false
            resetStationaryMode()
            resetAccelerometerState()
            accelerometerMagnitudes.clear()
        }
        ReceiverFacade.clearListeners()
        stopTimer()
        stopContinuous()
    }


    /**
     * 根据新的策略更新状态并重新执行定位
     */
    suspend fun updatePolicy(ibo: LocationUpdatePolicy) {
        // Swapping the policy and reading started in one lock keeps the restart decision
        // consistent with the policy just installed.
        val nextStarted = synchronized(lock) {
            val old = policy
            policy = ibo
            onPolicyChanged(old, ibo, false)
            started
        }
        // restartRound without immediate recomputes the interval deadline from now on the timer
        // path.
        if (nextStarted) {
            restartRound()
        }
    }

    /**
     * Accepts one single request at a time. A busy request gets SINGLE_BUSY through its own
     * onFail, and only while started. Accepted requests run on AppEntry.scope, so this returns
     * before any result.
     */
    suspend fun triggerSingle(ibo: LocationTriggerSingle) {
        val accepted = synchronized(lock) {
            if (singleBusy) {
                false
            } else {
                singleBusy = true
                singleOnSuccess = ibo.onSuccess
                singleOnFail = ibo.onFail
                true
            }
        }
        if (!accepted) {
            notifyFailIfStarted(
                LocationError(
                    code = "SINGLE_BUSY",
                    message = "single location request already running",
                    source = "SYSTEM",
                    isSingle = true,
                ),
                ibo.onFail,
            )
            return
        }
        // Timeout falls back from the request to the policy's singleTimeoutSec to 15; e.g. a null
        // request value with no policy gives 15 s.
        val timeoutSec = ibo.timeoutSec
            ?: synchronized(lock) { policy?.singleTimeoutSec }
            ?: 15
        logTrigger("SINGLE", ibo.trigger, timeoutSec, ibo.extraParam, ibo.compensateReason)
        // requestDualLocation cancels any aggregate already in flight, including an interval
        // round's. Conversely, a later request cancels this one: its result then has no samples,
        // and pickError yields LOCATION_REQUEST_CANCELED to singleOnFail.
        AppEntry.scope.launch {
            try {
                val result = requestDualLocation(timeoutSec, ibo.trigger)
                val selected = pickBestSample(result)
                logSelection(result, selected)
                if (selected != null) {
                    notifySingleSuccess(selected)
                } else {
                    val error = pickError(result.errorList)
                    logNoSelection(result, error)
                    notifySingleFail(error)
                }
            } finally {
                // Releases the slot whatever happened, so a failing callback does not block later
                // single requests.
                synchronized(lock) {
                    singleBusy = false
                    singleOnSuccess = null
                    singleOnFail = null
                }
            }
        }
    }

    /**
     * Runs the accelerometer check first, so its verdict is current when the round checks
     * isContinuousPaused. A round then runs only when started, idle, not moving and the deadline
     * has passed. Example: deadline 1000 and now 900 skips.
     */
    private suspend  fun handleIntervalContinuousTimerTick(){
        handleAccelerometerDetectTimerTick()
        val canExecuteRound = synchronized(lock) {
            val current = policy ?: return@synchronized false
            if (!started || roundInProgress) {
                return@synchronized false
            }
            if (isMoving(current)) {
                return@synchronized false
            }
            val intervalDeadlineMs = nextIntervalTimeMs
            // A zero deadline means due now.
            intervalDeadlineMs <= 0L || currentTimeMs() >= intervalDeadlineMs
        }
        if (!canExecuteRound) {
            return
        }
        runIntervalContinuousRound()
    }

    /**
     * The check runs only for a started, stationary, non-moving policy whose check deadline has
     * passed. accelerometerRunning is set inside the lock so overlapping ticks skip. The finally
     * block clears the flag and schedules the next check 60 s later.
     */
    private suspend fun handleAccelerometerDetectTimerTick( ) {
        val shouldCheck = synchronized(lock) {
            val current = policy ?: return@synchronized false
            if (!started || !isStationaryPolicy(current) || isMoving(current)) {
                return@synchronized false
            }
            if (accelerometerRunning) return@synchronized false
            val nextCheckMs = nextAccelerometerCheckMs
            if (nextCheckMs > 0L && currentTimeMs() < nextCheckMs) {
                return@synchronized false
            }
            accelerometerRunning = true
            true
        }
        if (!shouldCheck) return
        try {
            // Waits up to 2 s for one sample; null means none arrived and the previous verdict
            // stands.
            val accelerometerSample = awaitAccelerometerSample()
            if (accelerometerSample == null) {
                DebugReportBridge.writeLog(
                    "定位监听",
                    "定位触发",
                    "加速度静止检测未获取到采样",
                )
                return
            }
            // Five magnitudes are needed before a stationary verdict. With checks 60 s apart after
            // a reset, the first true verdict comes at the fifth check, at least four minutes in.
            val result = updateStationaryDetection(accelerometerSample)
            synchronized(lock) {
                isStationary = result.isStationary
            }
            DebugReportBridge.writeLog(
                "定位监听",
                "定位触发",
                "加速度静止检测 isStationary=${result.isStationary} sampleCount=${result.sampleCount} magnitude=${accelerometerSample.magnitude} averageChangeMagnitude=${result.averageChangeMagnitude}",
            )
        } finally {
            updateAccelerometerDeadline()
        }
    }

    /**
     * acquireRoundInterval claims the round slot and gives the request timeout; roundFinished in
     * finally releases it on every path. A paused stationary policy skips the request and only
     * moves the deadline forward.
     */
    private suspend fun runIntervalContinuousRound() {
        val interval = acquireRoundInterval() ?: return
        try {
            if (isContinuousPaused()) {
                logNextInterval(updateInterval())
                return
            }
            logTrigger("CONTINUOUS_INTERVAL", "LocationListenerImpl.runIntervalContinuousRound", interval, null, null)
            val result = requestDualLocation(interval, "LocationListenerImpl.runIntervalContinuousRound")
            // A round cancelled by another request sends no callback; only the deadline is moved.
            if (result.isCanceled) {
                logNextInterval(updateInterval())
                return
            }
            val selected = pickBestSample(result)
            logSelection(result, selected)
            if (selected != null) {
                // The probe update runs before updateInterval because it may end stationary mode.
                // The new deadline then uses the policy interval instead of the fixed 60 s.
                updateStationaryProbe(selected)
                logNextInterval(updateInterval())
                notifyOnSuccess(selected)
                return
            }
            // A failed round still counts down stationary rounds, via the null sample.
            updateStationaryProbe(null)
            logNextInterval(updateInterval())
            val error = pickError(result.errorList)
            logNoSelection(result, error)
            notifyOnFail(error)
        } finally {
            roundFinished()
        }
    }


    /**
     * Writes one debug line per trigger with its type, reason, timeout and optional extra fields.
     */
    fun logTrigger(type: String, reason: String, timeoutSec: Int, extraParam: String?, compensateReason: String?) {
        DebugReportBridge.writeLog(
             "定位监听",
             "定位触发",
            "type=$type, reason=$reason, timeoutSec=$timeoutSec, extraParam=$extraParam, compensateReason=$compensateReason",
        )
    }

    /**
     * Returns the policy's singleTimeoutSec as the timeout and sets roundInProgress. Null means no
     * round may start: no policy, not started, a round already running, or a moving policy. A
     * non-null result must be paired with roundFinished.
     */
    fun acquireRoundInterval(): Int? {
        return synchronized(lock) {
            val current = policy ?: return@synchronized null
            if (!started || roundInProgress || isMoving(current)) {
                return@synchronized null
            }
            roundInProgress = true
            current.singleTimeoutSec
        }
    }

    private fun roundFinished() {
        synchronized(lock) {
            roundInProgress = false
        }
    }


    /**
     * Cancels any earlier dual request and the stream, installs a fresh aggregate, and starts both
     * sources. It then waits for both to report or for the timeout, and returns the full, partial
     * or cancelled result. The stream is resumed in finally when nothing is left in flight.
     */
    private suspend fun requestDualLocation(timeoutSec: Int, triggerReason: String): SingleLocationAggregateResult {

        val requestId = requestIdSeq.getAndIncrement()
        val deferred = CompletableDeferred<SingleLocationAggregateResult>()
        // Cancelling before installing the new state keeps cancelSingleRequest from clearing the
        // aggregate this request is about to use.
        cancelSingleRequest(triggerReason)
        stopContinuous()
        // The state must exist before the sources start, since failSource can run synchronously,
        // e.g. when the GPS provider is off.
        synchronized(lock) {
            aggregateState = AggregateState(
                 requestId = requestId,
                 deferred = deferred,
                 pendingSourceSet = hashSetOf("AMAP", "GPS"),
                 successList = mutableListOf(),
                 invalidList = mutableListOf(),
                 errorList = mutableListOf(),
            )
        }
        try {
            requestAmapSingle(requestId, timeoutSec)
            requestGpsUpdates(requestId)
            // Values under 1 become 1 s, e.g. timeoutSec 0 waits 1000 ms.
            val result = withTimeoutOrNull(timeoutSec.coerceAtLeast(1) * 1000L) {
                deferred.await()
            }
            // The GPS listener is removed whether or not it delivered, so it cannot outlive its
            // request.
            removeSession(requestId)
            if (result == null) {
                // timeoutResult keeps whatever one source already reported.
                val timeout = timeoutResult(requestId)
                logSingleResult(requestId, timeoutSec, triggerReason, timeout, true)
                return timeout
            }
            logSingleResult(requestId, timeoutSec, triggerReason, result, false)
            return result
        } finally {
            resumeContinuousIfIdle()
        }
    }

    /**
     * Registers callbacks tied to this request id, sets the single-mode options, then starts the
     * locate. The error callback reports the AMAP source as failed with the error info's text.
     */
    fun requestAmapSingle(requestId: Long, timeoutSec: Int) {
        val helper = LocationHelper
        val type = LocationType.SINGLE
        helper.startLocating(
            type,
            { location -> onAmapLocation(requestId, location) },
            { errorInfo ->
                failSource(
                    requestId = requestId,
                    source = "AMAP",
                    error = LocationError(
                        code = "AMAP_LOCATION_ERROR",
                        message = errorInfo.toString(),
                        source = "AMAP",
                        isSingle = true,
                    ),
                )
            },
        )
        // The eighth argument is the request timeout in milliseconds, at least 1000.
        helper.setOptions(
            AmapLocationSetOption(
                type,
                LocationMode.BATTERY_SAVING,
                null,
                null,
                null,
                null,
                null,
                timeoutSec.coerceAtLeast(1) * 1000,
                false,
                true,
                true,
                true,
                true,
                false,
                null,
                true,
            ),
        )
        // Issued last, after callbacks and options are in place.
        helper.requestLocation(type)
    }

    /**
     * Fails the GPS source at once when the provider is off. Otherwise it listens with zero
     * minimum time and distance on the main looper, and a recent last known GPS fix may complete
     * the source immediately. A SecurityException becomes LOCATION_PERMISSION_ERROR.
     */
    @SuppressLint("MissingPermission")
    fun requestGpsUpdates(requestId: Long) {
        val manager: LocationManager = AppEntry.getInstance().getSystemService(LocationManager::class.java)
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            failSource(
                 requestId = requestId,
                 source = "GPS",
                error = LocationError(
                    code = "GPS_PROVIDER_UNAVAILABLE",
                    message = "gps provider is unavailable",
                    source = "GPS",
                    isSingle = true,
                ),
            )
            return
        }
        // The listener unregisters itself on its first fix, so each request takes one GPS fix.
        val listener :LocationListener= object : LocationListener {
            override fun onLocationChanged(location: Location) {
                manager.removeUpdates(this)
                onGpsLocation(requestId, location)
            }
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
            // The last known fix is read from the passive provider but used only if it came from
            // GPS and is at most 10 s old by network time.
            val lastLocation = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
            if (lastLocation != null &&
                lastLocation.provider == LocationManager.GPS_PROVIDER &&
                isRecent(toGpsSample(lastLocation, isSingle = true))
            ) {
                // Unregistering before reporting stops the live listener from reporting too; a
                // second report would be ignored anyway, since GPS has already left
                // pendingSourceSet.
                manager.removeUpdates(listener)
                onGpsLocation(requestId, lastLocation)
            }
            // The session is recorded even when already completed, so removeSession or
            // cancelSingleRequest still unregisters it.
            synchronized(lock) {
                gpsSessions[requestId] = GpsRequestSession(manager, listener)
            }
        } catch (e: SecurityException) {
            manager.removeUpdates(listener)
            failSource(
                 requestId = requestId,
                 source = "GPS",
                error = LocationError(
                    code = "LOCATION_PERMISSION_ERROR",
                    message = "gps permission denied",
                    source = "GPS",
                    isSingle = true,
                ),
            )
        }
    }

    /**
     * Returns null when no listener could be added or after 2 s without a sample. Listeners are
     * cleared here only on timeout.
     */
    private suspend fun awaitAccelerometerSample(): AccelerometerSample? {
        val deferred = CompletableDeferred<AccelerometerSample>()
        val started = ReceiverFacade.addListener { sample -> deferred.complete(sample) }
        if (!started) {
            return null
        }
        val sample = withTimeoutOrNull(2_000L) {
            deferred.await()
        }
        if (sample == null) {
            ReceiverFacade.clearListeners()
        }
        return sample
    }

    /**
     * Under the lock, takes and clears the aggregate and all GPS sessions. Outside it, stops the
     * single AMAP locate and removes GPS listeners, ignoring exceptions. A waiter on the old
     * request then gets a cancelled result at once.
     */
    fun cancelSingleRequest(reason:String) {
        val canceled = synchronized(lock) {
            val canceledState = aggregateState
            aggregateState = null
            val sessions = gpsSessions.values.toList()
            gpsSessions.clear()
            CancelSingleDualState(canceledState, sessions)
        }
        LocationHelper.stopLocating(LocationType.SINGLE)
        canceled.gpsRequestSessionList.forEach { session ->
            runCatching { session.locationManager.removeUpdates(session.listener) }
        }
        val state = canceled.aggregateContext ?: return
        // Completing the old deferred wakes its requestDualLocation, which returns isCanceled =
        // true.
        state.deferred.complete(cancelledResult(reason))
    }

    /**
     * Carries what cancelSingleRequest removed under the lock, so the cleanup can run after the
     * lock is released.
     */
    data class CancelSingleDualState (
        val aggregateContext:AggregateState ?,
        val gpsRequestSessionList:List<GpsRequestSession>
    )


    /**
     * The cancel reason text becomes part of the error message; the LOCATION_REQUEST_CANCELED code
     * ranks 6 in errorLevel.
     */
    fun cancelledResult(reason:String): SingleLocationAggregateResult {
        val error = LocationError(
             code = "LOCATION_REQUEST_CANCELED",
            message = "single dual location request canceled by new request: $reason",
             source = "SYSTEM",
             isSingle = true,
        )
        return SingleLocationAggregateResult(
             successList = emptyList(),
             invalidList = emptyList(),
            errorList = listOf(error),
             isCanceled = true,
        )
    }

    /**
     * Each source counts once: if it already left pendingSourceSet, a repeat report is ignored.
     * The last source to report snapshots the lists, clears the state and completes the deferred.
     * Example: AMAP success, then GPS failure, gives success=[AMAP] and error=[GPS error].
     */
    private fun failSource(requestId: Long, source: String, error: LocationError) {
        synchronized(lock) {
            val state = aggregateState ?: return
            if (state.requestId != requestId) return
            if (!state.pendingSourceSet.remove(source)) return
            state.errorList.add(error)
            if (state.pendingSourceSet.isNotEmpty()) return
            val result = SingleLocationAggregateResult(
                 successList = state.successList.toList(),
                 invalidList = state.invalidList.toList(),
                 errorList = state.errorList.toList(),
                 isCanceled = false,
            )
            aggregateState = null
            state.deferred.complete(result)
        }
    }

    /**
     * Same completion rule as failSource, but the item goes to invalidList.
     */
    fun addInvalidSample(requestId: Long, source: String, invalid: InvalidSampleResult) {
        synchronized(lock) {
            val state = aggregateState ?: return
            if (state.requestId != requestId) return
            if (!state.pendingSourceSet.remove(source)) return
            state.invalidList.add(invalid)
            if (state.pendingSourceSet.isNotEmpty()) return
            val result = SingleLocationAggregateResult(
                 successList = state.successList.toList(),
                 invalidList = state.invalidList.toList(),
                 errorList = state.errorList.toList(),
                 isCanceled = false,
            )
            aggregateState = null
            state.deferred.complete(result)
        }
    }

    /**
     * Same completion rule as failSource, but the item goes to successList.
     */
    fun addSuccessSample(requestId: Long, source: String, sample: LocationSample) {
        synchronized(lock) {
            val state = aggregateState ?: return
            if (state.requestId != requestId) return
            if (!state.pendingSourceSet.remove(source)) return
            state.successList.add(sample)
            if (state.pendingSourceSet.isNotEmpty()) return
            val result = SingleLocationAggregateResult(
                 successList = state.successList.toList(),
                 invalidList = state.invalidList.toList(),
                 errorList = state.errorList.toList(),
                 isCanceled = false,
            )
            aggregateState = null
            state.deferred.complete(result)
        }
    }

    /**
     * Removes the session under the lock and unregisters it outside, ignoring exceptions.
     */
    private fun removeSession(requestId: Long) {
        val session = synchronized(lock) { gpsSessions.remove(requestId) } ?: return
        runCatching { session.locationManager.removeUpdates(session.listener) }
    }

    //时间限制
    private fun isFresh(sample: LocationSample, nowMs: Long): Boolean {
        // Fresh means the sample's own time is at most 60000 ms behind nowMs.
        return nowMs - sample.gpsLocateTime <= 60_000L
    }

    /**
     * Newest by sample time, not by cache time; callers hold the lock.
     */
    private fun bestCachedSample(source: String): LocationSample? {
        return sourceSamples(source).maxByOrNull { it.gpsLocateTime }
    }

    /**
     * Among cached items of the source with exactly the same coordinates, returns the one with the
     * oldest sample time. A repeated position is therefore aged from its first appearance in the
     * cache.
     */
    private fun pickFromSourceCache(source: String, sample: LocationSample): LocationSample? {
        val candidates = sourceCache[source].orEmpty()
            .filter { it.latitude == sample.latitude && it.longitude == sample.longitude }
            .map { it.sample }
        return candidates.minByOrNull { it.gpsLocateTime }
    }


    /**
     * Builds the log reason: which valid samples competed, the only valid one, or the error codes
     * of the invalid samples when none was valid.
     */
    private fun selectionReason(result: SingleLocationAggregateResult, selectedSample:LocationSample): String {
        return if (result.successList.isNotEmpty()) {
            val labels = result.successList.joinToString(",") { "${it.source}:${it.accuracy}m" }
            if (result.successList.size >= 2) {
                "有效结果中精度最好($labels)"
            } else {
                "唯一有效结果(${selectedSample.source}:${selectedSample.accuracy}m)"
            }
        } else {
            val labels = result.invalidList.joinToString(",") { "${it.sample.source}:${it.error.code}" }
            "都异常，选择错误级别最轻且精度最好($labels)"
        }
    }

    /**
     * Keeps the last five magnitudes and reports stationary when the window is full and the mean
     * absolute step is under 0.1. Example: 9.80, 9.82, 9.79, 9.81, 9.80 gives steps 0.02, 0.03,
     * 0.02, 0.01; 0.08 / 4 = 0.02, so stationary.
     */
    fun updateStationaryDetection(sample: AccelerometerSample): AccelerometerStationaryResult {
        val sampleCount: Int
        val averageChangeMagnitude:Double?
        synchronized(lock) {
            accelerometerMagnitudes.add(sample.magnitude)
            if (accelerometerMagnitudes.size > 5) {
                accelerometerMagnitudes = accelerometerMagnitudes.takeLast(5).toMutableList()
            }
            sampleCount = accelerometerMagnitudes.size
            averageChangeMagnitude = averageChangeMagnitude()
        }
        //平均差异小于0.1判定为稳定状态
        val stationary = averageChangeMagnitude != null && sampleCount >= 5 && averageChangeMagnitude < 0.1
        return AccelerometerStationaryResult(
             isStationary = stationary,
             averageChangeMagnitude = averageChangeMagnitude,
             sampleCount = sampleCount,
        )
    }

    /**
     * Null below five magnitudes; otherwise the sum of consecutive absolute differences over size
     * - 1. Callers hold the lock.
     */
    fun averageChangeMagnitude(): Double? {
        if (accelerometerMagnitudes.size < 5) return null
        var total = 0.0
        for (index in 1 until accelerometerMagnitudes.size) {
            total += kotlin.math.abs(accelerometerMagnitudes[index] - accelerometerMagnitudes[index - 1])
        }
        return total / (accelerometerMagnitudes.size - 1)
    }

    /**
     * Enters stationary mode: the first probe check is skipped, three countdown rounds follow, and
     * probes and accelerometer data are cleared. Callers hold the lock.
     */
    fun resetStationaryState() {
        stationaryMode = true
        firstStationaryCheck = true
        stationaryRoundsLeft = 3
        stationaryProbes = mutableListOf()
        resetAccelerometerState()
        accelerometerMagnitudes.clear()
    }

    /**
     * Zeroing the deadline makes the next tick check the accelerometer at once.
     */
    fun resetAccelerometerState() {
        nextAccelerometerCheckMs = 0L
        accelerometerRunning = false
        isStationary = false
    }

    /**
     * Recomputes the round deadline, which now uses the policy interval because stationaryMode is
     * false.
     */
    fun onStationaryModeExit() {
        updateInterval()
    }

    /**
     * Sets the deadline to now plus intervalSec when started and not moving, and to 0 otherwise.
     * Returns the new deadline or 0. Example: a 30 s interval outside stationary mode at network
     * time T gives T + 30000.
     */
    fun updateInterval(): Long {
        return synchronized(lock) {
            val current = policy
            var nextMs = 0L
            if (current == null) {
                nextIntervalTimeMs = 0L
            } else if (started) {
                if (!isMoving(current)) {
                    nextMs = currentTimeMs() + intervalSec(current) * 1000L
                    nextIntervalTimeMs = nextMs
                } else {
                    nextIntervalTimeMs = 0L
                }
            } else {
                nextIntervalTimeMs = 0L
            }
            nextMs
        }
    }

    /**
     * Also clears accelerometerRunning, so the finally block of each check frees the slot. The
     * next check comes 60 s later for a started stationary non-moving policy; otherwise the
     * deadline is 0.
     */
    fun updateAccelerometerDeadline(): Long {
        return synchronized(lock) {
            accelerometerRunning = false
            val current = policy
            var nextMs = 0L
            if (current == null) {
                nextAccelerometerCheckMs = 0L
            } else if (started) {
                if (isStationaryPolicy(current) && !isMoving(current)) {
                    nextMs = currentTimeMs() + 60_000L
                    nextAccelerometerCheckMs = nextMs
                } else {
                    nextAccelerometerCheckMs = 0L
                }
            } else {
                nextAccelerometerCheckMs = 0L
            }
            nextMs
        }
    }

    /**
     * Network time, not the device clock; every age, deadline and cache expiry in this object uses
     * it.
     */
    fun currentTimeMs(): Long {
        return LocationStateFacade.getNetworkTime().timestamp
    }

    /**
     * Keeps only the last four probes.
     */
    private fun trimStationaryProbes() {
        if (stationaryProbes.size <= 4) return
        stationaryProbes = stationaryProbes.takeLast(4).toMutableList()
    }

    /**
     * Uses the latest probe and the newest probe at least 120000 ms older. Example: probe times 0,
     * 60, 120 and 180 s give base 60 s and latest 180 s. Null means there are too few probes or
     * none old enough.
     */
    private fun computeRecentDistance(): Double? {


        if (stationaryProbes.size < 2) return null
        val latest = stationaryProbes.last()
        val base = stationaryProbes.lastOrNull { latest.timestampMs - it.timestampMs >= 2 * 60 * 1000L } ?: return null
        return LocationHelper.distanceBetween(base.latitude, base.longitude, latest.latitude, latest.longitude)
    }

    /**
     * Works only during stationary mode under a stationary policy. A sample adds a probe: a known
     * distance under 200 m ends the mode, and 200 m or more keeps it without counting down.
     * Otherwise the first call only clears firstStationaryCheck and later calls count down from 3.
     * Example: after a reset with no distances, the fourth round ends the mode.
     */
    fun updateStationaryProbe(sample: LocationSample?) {
        val exited = synchronized(lock) {
            val current = policy ?: return@synchronized false
            if (!started || !isStationaryPolicy(current) || !stationaryMode) {
                return@synchronized false
            }
            if (sample != null) {
                stationaryProbes.add(StationaryProbeSample(sample.longitude, sample.latitude, sample.gpsLocateTime))
                trimStationaryProbes()
                // 两分钟以上的位移小于200米时结束静止模式
                val distance = computeRecentDistance()
                if (distance != null && distance < 200.0) {
                    resetStationaryMode()
                    return@synchronized true
                }
                if (distance != null && distance >= 200.0) {
                    return@synchronized false
                }
            }
            if (firstStationaryCheck) {
                firstStationaryCheck = false
                return@synchronized false
            }
            stationaryRoundsLeft -= 1
            if (stationaryRoundsLeft <= 0) {
                resetStationaryMode()
                return@synchronized true
            }
            false
        }
        if (!exited) {
            return
        }
        // Runs after the lock is released; updateInterval takes the lock itself.
        onStationaryModeExit()
    }

    /**
     * Text form of a sample for debug logs.
     */
    private fun describeSample(sample: LocationSample): String {
        return "source=${sample.source}, lat=${sample.latitude}, lng=${sample.longitude}, accuracy=${sample.accuracy}, time=${sample.gpsLocateTime}, single=${sample.isSingle}"
    }

    /**
     * Prunes the cache and judges freshness by the oldest cached sample with the same coordinates.
     * Example: a repeat of coordinates first cached 90 s earlier is expired if that entry's sample
     * time is over 60 s old. Otherwise it is stuck if the same coordinates were cached 1 to 5
     * minutes ago. The sample is cached on every path.
     */
    fun judgeSample(source: String, sample: LocationSample, nowMs: Long): String? {
        refreshCache(nowMs)
        val latest = pickFromSourceCache(source, sample)
        if (!isFresh(latest ?: sample, nowMs)) {
            cacheSample(source, sample, nowMs)
            return "时间过期"
        }
        // The stuck window is 60000 to 300000 ms of cache age, with exact double equality of
        // coordinates.
        val stuck = sourceCache[source].orEmpty().any {
            nowMs - it.timestampMs <= 5 * 60 * 1000L &&
                    nowMs - it.timestampMs >= 60 * 1000L &&
                    it.latitude == sample.latitude && it.longitude == sample.longitude
        }
        cacheSample(source, sample, nowMs)
        if (stuck) {
            return "经纬度完全相同"
        }
        return null
    }

    /**
     * Stream samples are judged under their own AMAP_REALTIME key. A rejected sample is replaced
     * only when pickFallbackSample picks a newer cached realtime sample or keeps the original; the
     * original is returned when nothing is picked.
     */
    fun correctRealtimeSample(sample: LocationSample): LocationSample {
        val nowMs = currentTimeMs()
        var result = sample
        synchronized(lock) {
            if (judgeSample("AMAP_REALTIME", sample, nowMs) != null) {
                val fallback = pickFallbackSample(
                    stuckSampleList = listOf(sample),
                    cachedSampleList = sourceSamples("AMAP_REALTIME"),
                    fallbackSampleList = emptyList(),
                )
                if (fallback != null) {
                    result = fallback
                }
            }
        }
        return result
    }


    /**
     * In stationary mode the interval comes from 60000 ms via DateBridge.millisToSeconds.
     * Otherwise it is the policy's timeIntervalSec, at least 1.
     */
    private fun intervalSec(policy: LocationUpdatePolicy): Int {
        if (isStationaryPolicy(policy) && stationaryMode) {
            return DateBridge.millisToSeconds(60_000L).toInt()
        }
        return policy.timeIntervalSec.coerceAtLeast(1)
    }

    /**
     * Compares by enum name, so only a mode named STATIONARY counts.
     */
    fun isStationaryPolicy(policy: LocationUpdatePolicy): Boolean = policy.motionMode.name == "STATIONARY"

    /**
     * Walking or automotive counts as moving only with realtimeOn; with it off, those modes use
     * the timer path.
     */
    fun isMoving(policy: LocationUpdatePolicy): Boolean {
        if (!policy.realtimeOn) {
            return false
        }
        return policy.motionMode.name == "WALKING" || policy.motionMode.name == "AUTOMOTIVE"
    }

    /**
     * Stopping the timer also clears the deadline, so a later start begins with no stale deadline.
     */
    private fun stopTimer() {
        LocationListenerContinuousTimer.stop()
        synchronized(lock) {
            nextIntervalTimeMs = 0L
        }
    }

    /**
     * Leaves stationary mode; callers hold the lock.
     */
    fun resetStationaryMode() {
        stationaryMode = false
        firstStationaryCheck = false
        stationaryRoundsLeft = 0
        stationaryProbes.clear()
    }

    /**
     * Verdict of one accelerometer check, with the window size and mean change that were logged
     * alongside it.
     */
    data class AccelerometerStationaryResult(
        val isStationary: Boolean,
        val averageChangeMagnitude: Double?,
        val sampleCount: Int,
    )



    fun formatTime(timestampMs: Long): String {
        /**
         * Non-positive stamps print as an empty string, e.g. the 0 that updateInterval returns
         * when no deadline is set.
         */
        if (timestampMs <= 0L) return ""
        return DateBridge.formatDate(timestampMs, "yyyy-MM-dd HH:mm:ss.SSS")
    }

    /**
     * The flag is read and cleared in one lock, so concurrent callers stop the stream at most once
     * per start.
     */
    fun stopContinuous() {
        val wasRunning = synchronized(lock) {
            val had = continuousRunning
            continuousRunning = false
            had
        }
        if (!wasRunning) return
        LocationHelper.stopLocating(LocationType.MULTIPLE)
    }

    /**
     * Registers the stream callbacks, applies the policy options, then requests. The running flag
     * is set only after the request is issued.
     */
    fun startContinuous(policy: LocationUpdatePolicy) {
        val type = LocationType.MULTIPLE
        LocationHelper.startLocating(
            type,
            { location -> onContinuousAmapLocation(location) },
            { errorInfo -> onContinuousAmapError(errorInfo) },
        )
        applyContinuousConfig(policy)
        LocationHelper.requestLocation(type)
        synchronized(lock) {
            continuousRunning = true
        }
    }

    /**
     * Restarts the stream only when started, no dual request is waiting, the stream is off, and
     * the policy is moving. requestDualLocation calls this in finally to bring back the stream it
     * stopped.
     */
    fun resumeContinuousIfIdle() {
        val current = synchronized(lock) {
            if (started && aggregateState == null && !continuousRunning) policy else null
        } ?: return
        if (!isMoving(current)) {
            return
        }
        startContinuous(current)
    }

    /**
     * Stream samples are marked non-single and corrected through the AMAP_REALTIME cache. A result
     * more than 60 s old is dropped without a callback.
     */
    private fun onContinuousAmapLocation(location: LocationChangedInfo) {
        val sample = correctRealtimeSample(toAmapSample(location, false))
        if (!isFresh(sample, currentTimeMs())) {
            return
        }
        AppEntry.scope.launch {
            notifyOnSuccess(sample)
        }
    }

    /**
     * Errors from the stream go straight to onFail through AppEntry.scope, without aggregation.
     */
    private fun onContinuousAmapError(errorInfo: LocationErrorInfo) {
        AppEntry.scope.launch {
            notifyOnFail(
                LocationError(
                    code = "AMAP_LOCATION_ERROR",
                    message = errorInfo.toString(),
                    source = "AMAP",
                    isSingle = false,
                ),
            )
        }
    }

    /**
     * Used by restartRound to retune a running stream without restarting it.
     */
    fun applyContinuousConfig(policy: LocationUpdatePolicy) {
        LocationHelper.setOptions(buildRequestConfig(policy))
    }

    /**
     * True only for a started stationary policy whose last accelerometer check found the device
     * still.
     */
    fun isContinuousPaused(): Boolean {
        return synchronized(lock) {
            val current = policy
            current != null && started && isStationaryPolicy(current) && isStationary
        }
    }

    /**
     * Stream options in device-sensor mode with the interval in milliseconds, at least 1000; e.g.
     * timeIntervalSec 0 gives 1000 ms. The sixth argument passes timeIntervalSec as is.
     */
    fun buildRequestConfig(policy: LocationUpdatePolicy): AmapLocationSetOption {
        return AmapLocationSetOption(
            LocationType.MULTIPLE,
            LocationMode.ONLY_DEVICE_SENSORS,
            policy.timeIntervalSec.coerceAtLeast(1) * 1000L,
            null,
            null,
            policy.timeIntervalSec,
            null,
            null,
            false,
            true,
            false,
            false,
            true,
            false,
            null,
            true,
        )
    }
    /**
     * Maps judgeSample's two reasons to GPS_STUCK and GPS_TIME_EXPIRED for every source; any other
     * string becomes AMAP_SAMPLE_INVALID.
     */
    fun reasonToErrorCode(reason: String): String {
        return when (reason) {
            "经纬度完全相同" -> "GPS_STUCK"
            "时间过期" -> "GPS_TIME_EXPIRED"
            else -> "AMAP_SAMPLE_INVALID"
        }
    }


	/**
	 * Lets a holder of the deferred await the aggregate result from within a CoroutineScope
	 * receiver.
	 */
	class AggregateResultAwaiter(
		private val deferred: CompletableDeferred<SingleLocationAggregateResult>,
	) {
		@Suppress("ArgumentListAtStart")
		suspend operator fun	CoroutineScope.invoke(
		): SingleLocationAggregateResult =
			deferred.await()
	}

	/**
	 * Orders errors by ascending error level; equal levels compare as 0, so ties are left
	 * for a wrapping comparator to break.
	 */
	class ErrorLevelComparator : Comparator<LocationError> {
		override fun compare(o1: LocationError, o2: LocationError): Int = compareValues(
			LocationListenerImpl.errorLevel(o1),
			LocationListenerImpl.errorLevel(o2),
		)
	}

	// Breaks ties of the delegate by the source priority.
	class SourcePriorityComparator(
		private val delegate: Comparator<LocationError>,
	) : Comparator<LocationError> {
		/**
		 * Wrapping ErrorLevelComparator gives the same order as pickError: lower level first, then
		 * AMAP before GPS before others.
		 */
		override fun compare(o1: LocationError, o2: LocationError): Int {
			val c = delegate.compare(o1, o2)
			if (c != 0) {
				return c
			}
			return compareValues(
				LocationListenerImpl.sourcePriority(o1),
				LocationListenerImpl.sourcePriority(o2),
			)
		}
	}


    /**
     * Listener for one GPS fix of one request; unlike the inline listener in requestGpsUpdates, it
     * also fails the GPS source when the provider is disabled.
     */
    private class SingleUpdateListener(
        private val manager: LocationManager,
        private val requestId: Long,
    ) : LocationListener {
        override fun onLocationChanged(location: Location) {
            manager.removeUpdates(this)
            onGpsLocation(requestId, location)
        }

        override fun onStatusChanged(s: String?, i: Int, bundle: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        /**
         * Unregisters before failing, so no late fix can report after the source has failed.
         */
        override fun onProviderDisabled(provider: String) {
            manager.removeUpdates(this)
            failSource(
                requestId,
                "GPS",
                LocationError("GPS_PROVIDER_UNAVAILABLE", "gps provider disabled", "GPS", true),
            )
        }
    }

    /**
     * Routes AMAP fixes to onAmapLocation for a fixed request id.
     */
    private class SingleLocationCallback(
        private val requestId: Long,
    ) : (LocationChangedInfo) -> Unit {
        override fun invoke(location: LocationChangedInfo) {
            onAmapLocation(requestId, location)
        }
    }

    /**
     * Fails the AMAP source using the error's own code string, which errorLevel ranks at 6 unless
     * it matches one of the listed codes.
     */
    private class SingleAmapErrorCallback(
        private val requestId: Long,
    ) : (LocationErrorInfo) -> Unit {
        override fun invoke(error: LocationErrorInfo) {
            failSource(
                requestId,
                "AMAP",
                LocationError(error.errorCode.toString(), error.errorMessage, "AMAP", true),
            )
        }
    }

    /**
     * Text form of an invalid sample with its error level, accuracy and reason, for logs.
     */
    private object ScoredSampleFormatter : (InvalidSampleResult) -> CharSequence {
        override fun invoke(item: InvalidSampleResult): CharSequence {
            return "${item.sample.source}:level=${errorLevel(item.error)},accuracy=${item.sample.accuracy}m,reason=${item.error.message}"
        }
    }

    /**
     * Orders invalid samples by error level alone; ties compare as 0.
     */
    private class ScoredSampleComparator : Comparator<InvalidSampleResult> {
        override fun compare(a: InvalidSampleResult, b: InvalidSampleResult): Int {
            return compareValues(errorLevel(a.error), errorLevel(b.error))
        }
    }

    // Orders by the primary comparator, breaking ties by sample accuracy.
    private class FallbackComparator(private val primary: Comparator<InvalidSampleResult>) :
        Comparator<InvalidSampleResult> {
        /**
         * With ScoredSampleComparator as primary, this gives the same order as the last step of
         * pickBestSample.
         */
        override fun compare(a: InvalidSampleResult, b: InvalidSampleResult): Int {
            val byLevel = primary.compare(a, b)

            if (byLevel != 0) return byLevel

            return compareValues(a.sample.accuracy.toDouble(), b.sample.accuracy.toDouble())
        }
    }

    /**
     * Writes each AMAP fix to the debug log unchanged.
     */
    private object SingletonLocationLogger : (LocationChangedInfo) -> Unit {
        override fun invoke(location: LocationChangedInfo) {
            DebugReportBridge.writeLog("定位监听", "定位回调", location.toString())
        }
    }

    /**
     * Writes each AMAP error to the debug log unchanged.
     */
    private object SingletonErrorLogger : (LocationErrorInfo) -> Unit {
        override fun invoke(error: LocationErrorInfo) {
            DebugReportBridge.writeLog("定位监听", "定位错误", error.toString())
        }
    }

    /**
     * Asks the system LocationManager whether location is enabled at all, independent of the GPS
     * provider check.
     */
    private object IsLocationEnabledProbe : () -> Boolean {
        override fun invoke(): Boolean {
            return LocationManagerCompat.isLocationEnabled(AppEntry.getInstance().getSystemService(LocationManager::class.java))
        }
    }

    /**
     * Completes the deferred with the first accelerometer sample; later completions have no effect
     * on a completed deferred.
     */
    private class AccelerometerSampleResumer(private val continuation: CompletableDeferred<AccelerometerSample>) :
        (AccelerometerSample) -> Unit {
        override fun invoke(sample: AccelerometerSample) {
            continuation.complete(sample)
        }
    }

    /**
     * Short source and accuracy label, as used in selectionReason.
     */
    private object SampleFormatter : (LocationSample) -> CharSequence {
        override fun invoke(sample: LocationSample): CharSequence {
            return "${sample.source}:${sample.accuracy}m"
        }
    }

    /**
     * Same text as describeError.
     */
    private object ErrorFormatter : (LocationError) -> CharSequence {
        override fun invoke(error: LocationError): CharSequence = describeError(error)
    }

    /**
     * Full sample text plus error code and message, for logs.
     */
    private object ScoredSampleReasonFormatter : (InvalidSampleResult) -> CharSequence {
        override fun invoke(item: InvalidSampleResult): CharSequence {
            return "${describeSample(item.sample)}, code=${item.error.code}, reason=${item.error.message}"
        }
    }

    /**
     * Same text as describeSample.
     */
    private object SampleCodeFormatter : (LocationSample) -> CharSequence {
        override fun invoke(sample: LocationSample): CharSequence {
            return describeSample(sample)
        }
    }

    /**
     * Runs one single request like triggerSingle's launched block. A cancelled result skips
     * selection and reports pickError's LOCATION_REQUEST_CANCELED to singleOnFail. The caller must
     * already have claimed singleBusy, since this only releases it.
     */
    private suspend fun runTriggerSingle(timeoutSec: Int, trigger: LocationTriggerSingle) {
        try {
            val result = requestDualLocation(timeoutSec, trigger.trigger)

            if (!result.isCanceled) {
                val sample = pickBestSample(result)

                logSelection(result, sample)

                if (sample != null) {
                    notifySingleSuccess(sample)
                } else {
                    val error = pickError(result.errorList)
                    logNoSelection(result, error)
                    notifySingleFail(error)
                }
            } else {
                val error = pickError(result.errorList)
                notifySingleFail(error)
            }
        } finally {
            // Release the single-request slot whatever the outcome.
            synchronized(lock) {
                singleBusy = false
                singleOnSuccess = null
                singleOnFail = null
            }
        }
    }

    /**
     * Converts the error code to a string and reports a non-single AMAP error to the continuous
     * onFail.
     */
    private suspend fun runRealtimeAmapError(error: LocationErrorInfo) {
        notifyOnFail(LocationError(error.errorCode.toString(), error.errorMessage, "AMAP", false))
    }

    /**
     * Passes the sample straight to the continuous onSuccess, with no cache correction.
     */
    private suspend fun runRealtimeAmapSuccess(sample: LocationSample) {
        notifyOnSuccess(sample)
    }

    /**
     * Runs one interval round directly, bypassing the deadline check in the timer tick.
     */
    private suspend fun runIntervalContinuous() {
        runIntervalContinuousRound()
    }

    /**
     * Runs one timer tick on Dispatchers.Default and suspends until it finishes.
     */
    private suspend fun runIntervalTick() {
        withContext(Dispatchers.Default) {
            handleIntervalContinuousTimerTick()
        }
    }

    /**
     * Suspends until the given accelerometer sample arrives, with no timeout of its own.
     */
    private suspend fun runAwaitAccelerometer(deferred: Deferred<AccelerometerSample>): AccelerometerSample {
        return deferred.await()
    }
}
