/*
 * Wraps the AMap location SDK behind two lazily created clients, one for SINGLE requests and one
 * shared by every other type, plus distance and coordinate helpers. Callers store an option with
 * setLocationOption and a listener with startListening, both keyed by the normalized type.
 * requestLocation reapplies whatever is stored to the matching client and then starts it, so
 * options and listeners may be set in any order beforehand. initSdk sets the key and privacy
 * consent, which the SDK needs before a client can be built.
 */
package geo.search

import android.annotation.SuppressLint
import app.bridge2.ActionBridge
import app.bridge2.DebugReportBridge
import app.location.model.CoordPoint
import app.location.model.LocationChangedInfo
import app.location.model.LocationErrorInfo
import app.renratec.bind.app.AppEntry
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.LatLng
import location.options.AmapLocationSetOption
import location.types.CoordType
import location.types.GeoLanguage
import location.types.LocationMode
import location.types.LocationType

object AMapLocator {

    /**
     * Built on first use by createSingleClient and then kept; it stays null while construction
     * keeps failing, so each later use retries.
     */
    @SuppressLint("StaticFieldLeak")
    private var singleClient: AMapLocationClient? = null

    /**
     * Client shared by every non-SINGLE type, with the same lazy, retrying creation as the single
     * client.
     */
    @SuppressLint("StaticFieldLeak")
    private var multipleClient: AMapLocationClient? = null

    /**
     * Last option per normalized type, kept so requestLocation can reapply it; a new
     * setLocationOption call replaces the old entry.
     */
    private val optionMap: MutableMap<LocationType, AMapLocationClientOption> =
        mutableMapOf()

    /**
     * Last listener per normalized type; only SINGLE and MULTIPLE keys ever appear because every
     * writer normalizes first.
     */
    private val listenerMap: MutableMap<LocationType, AMapLocationListener> =
        mutableMapOf()

    /**
     * Guards client creation only, so two threads cannot build two clients for the same slot.
     */
    private val lock = Any()

    /**
     * AMap's privacy compliance calls must come before any AMapLocationClient is constructed;
     * without them construction fails and the create methods keep null.
     */
    fun initSdk() {
        val apiKey = "YOUR_AMAP_API_KEY"
        MapsInitializer.setApiKey(apiKey)
        AMapLocationClient.setApiKey(apiKey)

        setWorldVectorMap(false)

        AMapLocationClient.updatePrivacyShow(AppEntry.getInstance(), true, true)
        AMapLocationClient.updatePrivacyAgree(AppEntry.getInstance(), true)
    }

    /**
     * Logs the requested value, applies it, then logs what the SDK reports, so a mismatch between
     * the two log lines shows the setting did not take.
     */
    fun setWorldVectorMap(enabled: Boolean) {
        DebugReportBridge.writeLog(
            "高德地图",
            "setWorldVectorMapEnabled",
            "isEnabled before: ${enabled}"
        )

        MapsInitializer.loadWorldVectorMap(enabled)

        DebugReportBridge.writeLog(
            "高德地图",
            "setWorldVectorMapEnabled",
            "isEnabled after: ${MapsInitializer.isLoadWorldVectorMap()}"
        )

    }

    /**
     * Storing the option before applying it means it survives even if no client can be built now;
     * requestLocation will apply it later.
     */
    fun setLocationOption(ibo: AmapLocationSetOption) {
        val normalized = normalizeType(ibo.locationType)
        val option = buildOption(ibo, normalized)
        optionMap[normalized] = option
        applyOption(normalized, option)
    }

    /**
     * Null and unknown types share the MULTIPLE client, so a second call for any of them replaces
     * the earlier listener.
     */
    fun startListening(
        locationType: LocationType?,
        onLocationChanged: (LocationChangedInfo) -> Unit,
        onLocationError: (LocationErrorInfo) -> Unit,
    ) {
        val normalized = normalizeType(locationType)
        val listener = createListener(onLocationChanged, onLocationError)
        listenerMap[normalized] = listener
        bindListener(normalized, listener)
    }

    /**
     * Reapplies the stored option and listener before starting, so the client never runs with
     * settings older than the last set calls.
     */
    fun requestLocation(locationType: LocationType?) {
        val normalized = normalizeType(locationType)
        restoreClient(normalized)
        startLocating(normalized)
    }

    private fun startLocating(locationType: LocationType) {
        getClient(locationType)?.startLocation()
    }

    fun stopLocating(locationType: LocationType?) {
        stopClient(normalizeType(locationType))
    }

    /**
     * Uses the fields directly rather than getClient, so stopping never creates a client that was
     * not there.
     */
    private fun stopClient(locationType: LocationType) {
        when (locationType) {
            LocationType.SINGLE -> singleClient?.stopLocation()

            else -> multipleClient?.stopLocation()
        }
    }

    private fun restoreClient(locationType: LocationType) {
        optionMap[locationType]?.let { applyOption(locationType, it) }
        listenerMap[locationType]?.let { bindListener(locationType, it) }
    }

    private fun bindListener(
        locationType: LocationType,
        listener: AMapLocationListener,
    ) {
        getClient(locationType)?.setLocationListener(listener)
    }

    private fun createListener(
        onLocationChanged: (LocationChangedInfo) -> Unit,
        onLocationError: (LocationErrorInfo) -> Unit,
    ): AMapLocationListener {
        // Wraps both callbacks so every SDK callback, success or failure, reaches exactly one of
        // them.
        return AMapLocationListener { location ->
            handleLocation(
                onLocationError = onLocationError,
                onLocationChanged = onLocationChanged,
                location = location,
            )
        }
    }

    private fun handleLocation(
        onLocationError: (LocationErrorInfo) -> Unit,
        onLocationChanged: (LocationChangedInfo) -> Unit,
        location: AMapLocation?,
    ) {
        // A null result maps to error code -1; errorCode 0 is AMap's success code; every other
        // code is passed through with the SDK's message, or empty text if it has none.
        when {
            location == null -> {
                onLocationError(
                    LocationErrorInfo(
                        errorCode = -1,
                        errorMessage = "高德定位结果为空",
                    )
                )
            }

            location.errorCode == 0 -> {
                // Arguments are positional: time and bearing each fill two slots, the address
                // falls back to locationDetail and then to empty text, and elapsedRealtimeNanos is
                // turned into milliseconds, e.g. 5,000,000,000 ns gives 5000.
                onLocationChanged(
                    LocationChangedInfo(
                        location.latitude,
                        location.longitude,
                        location.time,
                        location.time,
                        location.accuracy.toDouble(),
                        location.speed.toDouble(),
                        location.altitude,
                        location.bearing.toDouble(),
                        location.bearing.toDouble(),
                        location.locationType,
                        location.provider.orEmpty(),
                        location.locationDetail.orEmpty(),
                        "",
                        0,
                        location.address ?: location.locationDetail ?: "",
                        location.elapsedRealtimeNanos / 1000000L,
                    )
                )
            }

            else -> {
                onLocationError(
                    LocationErrorInfo(
                        errorCode = location.errorCode,
                        errorMessage = location.errorInfo.orEmpty(),
                    )
                )
            }
        }
    }

    /**
     * Missing fields take defaults: mock locations allowed, offset on, and once-location and
     * once-latest on only for SINGLE, so a SINGLE request stops after one fix while MULTIPLE keeps
     * reporting.
     */
    fun buildOption(
        ibo: AmapLocationSetOption,
        locationType: LocationType,
    ): AMapLocationClientOption {
        val isSingle = locationType == LocationType.SINGLE
        return AMapLocationClientOption().also { option ->
            option.locationMode = ibo.mode.toLocationMode()
            // An explicit interval in ms wins; otherwise timeInterval seconds times 1000, e.g. 3
            // gives 3000; otherwise 2000 ms.
            option.interval = ibo.interval.resolveInterval(
                timeInterval = ibo.timeInterval,
            )
            // needAddress wins over locatingWithReGeocode; with both null no address is requested.
            option.isNeedAddress = ibo.needAddress.resolveNeedAddress(
                locatingWithReGeocode = ibo.locatingWithReGeocode,
            )
            option.isMockEnable = ibo.mockEnable ?: true
            option.isOnceLocation = ibo.onceLocation ?: isSingle
            option.isOnceLocationLatest = ibo.onceLocationLatest
                ?: isSingle
            option.isOffset = ibo.isOffset ?: true
            option.geoLanguage = ibo.reGeocodeLanguage.toGeoLanguage()
        }
    }

    private fun applyOption(
        locationType: LocationType,
        option: AMapLocationClientOption,
    ) {
        getClient(locationType)?.setLocationOption(option)
    }

    private fun getClient(locationType: LocationType): AMapLocationClient? {
        return when (locationType) {
            LocationType.SINGLE -> createSingleClient()
            else -> createMultipleClient()
        }
    }

    private fun createSingleClient(): AMapLocationClient? {
        // The null check and assignment sit inside the lock so concurrent callers get the same
        // instance; any listener already in listenerMap is bound at creation.
        return ActionBridge.runSynchronized(lock) {
            if (singleClient == null) {
                // A throwing constructor leaves the field null rather than propagating, so callers
                // see no client and their call does nothing.
                singleClient = try {
                    AMapLocationClient(AppEntry.getInstance()).also { client ->
                        listenerMap[LocationType.SINGLE]?.let(
                            client::setLocationListener
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }
            singleClient
        }
    }

    private fun createMultipleClient(): AMapLocationClient? {
        return ActionBridge.runSynchronized(lock) {
            if (multipleClient == null) {
                multipleClient = try {
                    AMapLocationClient(AppEntry.getInstance()).also { client ->
                        listenerMap[LocationType.MULTIPLE]?.let(
                            client::setLocationListener
                        )
                    }
                } catch (e: Exception) {
                    null
                }
            }
            multipleClient
        }
    }

    // Everything other than SINGLE is handled by the continuous client.
    private fun normalizeType(locationType: LocationType?): LocationType {
        return when (locationType) {
            LocationType.SINGLE -> LocationType.SINGLE
            else -> LocationType.MULTIPLE
        }
    }

    /**
     * Null and any other mode fall to Hight_Accuracy, the SDK's own spelling.
     */
    private fun LocationMode?.toLocationMode(): AMapLocationClientOption.AMapLocationMode {
        return when (this) {
            LocationMode.BATTERY_SAVING -> AMapLocationClientOption.AMapLocationMode.Battery_Saving
            LocationMode.ONLY_DEVICE_SENSORS -> AMapLocationClientOption.AMapLocationMode.Device_Sensors
            else -> AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        }
    }

    private fun Long?.resolveInterval(
        timeInterval: Int?,
    ): Long {
        return when {
            this != null -> this
            timeInterval != null -> timeInterval * 1000L
            else -> 2000L
        }
    }

    private fun Boolean?.resolveNeedAddress(
        locatingWithReGeocode: Boolean?,
    ): Boolean {
        return when {
            this != null -> this
            locatingWithReGeocode != null -> locatingWithReGeocode
            else -> false
        }
    }

    /**
     * Only ENGLISH maps to EN; null and every other language use the SDK default.
     */
    private fun GeoLanguage?.toGeoLanguage(): AMapLocationClientOption.GeoLanguage {
        return when (this) {
            GeoLanguage.ENGLISH -> AMapLocationClientOption.GeoLanguage.EN
            else -> AMapLocationClientOption.GeoLanguage.DEFAULT
        }
    }

    /**
     * Straight-line distance in meters between two points, computed by AMapUtils and widened from
     * Float.
     */
    fun calculateDistance(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
    ): Double {
        val start = LatLng(startLatitude, startLongitude)
        val end = LatLng(endLatitude, endLongitude)
        return AMapUtils.calculateLineDistance(start, end).toDouble()
    }

    /**
     * Points for which AMap has no data are returned as given, and a failed or null conversion
     * also falls back to the input, so callers always get a point.
     */
    fun convertCoordinate(
        latitude: Double,
        longitude: Double,
        coordType: CoordType,
    ): CoordPoint {
        if (!isInChina(latitude, longitude)) {
            return CoordPoint(
                latitude = latitude,
                longitude = longitude,
            )
        }

        val inputPoint = DPoint(latitude, longitude)
        val converter = CoordinateConverter(AppEntry.getInstance()).apply {
            from(coordType.toAmapCoordType())
            coord(inputPoint)
        }

        val dPoint = try {
            converter.convert()
        } catch (e: Exception) {
            null
        }

        return if (dPoint == null) {
            CoordPoint(
                latitude = latitude,
                longitude = longitude,
            )
        } else {
            CoordPoint(
                latitude = dPoint.latitude,
                longitude = dPoint.longitude,
            )
        }
    }

    fun isInChina(latitude: Double, longitude: Double): Boolean {
        return CoordinateConverter.isAMapDataAvailable(latitude, longitude)
    }

    private fun CoordType.toAmapCoordType(): CoordinateConverter.CoordType {
        return when (this) {
            CoordType.ALIYUN -> CoordinateConverter.CoordType.ALIYUN
            CoordType.BAIDU -> CoordinateConverter.CoordType.BAIDU
            CoordType.GOOGLE -> CoordinateConverter.CoordType.GOOGLE
            CoordType.GPS -> CoordinateConverter.CoordType.GPS
            CoordType.MAPABC -> CoordinateConverter.CoordType.MAPABC
            CoordType.MAPBAR -> CoordinateConverter.CoordType.MAPBAR
            CoordType.SOSOMAP -> CoordinateConverter.CoordType.SOSOMAP
            else -> CoordinateConverter.CoordType.GPS
        }
    }
}
