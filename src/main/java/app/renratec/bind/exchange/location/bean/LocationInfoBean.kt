/*
 * Holds one location fix as a Moshi-serializable record and derives values from the fix before it.
 * A caller passes the prior bean to updateFromLast. That method skips a filtered predecessor,
 * stores the distance from distanceTo in distanceFromLastTime and, when the reported speed is
 * zero, fills calculatedSpeed through computeSpeed. toCoordinateSnapshot copies the fields into a
 * CoordinateSnapshot, adding the sines and cosines of both coordinates.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import ad.ElapsedClock
import g9.GeoMath
import h8.LocationTriggerSource
import l8.CoordinateSnapshot
import kotlin.math.cos
import kotlin.math.sin

/**
 * Moshi generates the JSON adapter; every constructor parameter has a default, which is used when
 * a key is absent.
 */
@JsonClass(generateAdapter = true)
data class LocationInfoBean(
    var longitude: Double = 0.0, // 经度
    var latitude: Double = 0.0, // 纬度
    var time: Long? = 0, // 时间，unix时间戳

    /**
     * 水平精度
     */
    var accuracy: Float = 0f,

    /**
     * 垂直精度
     */
    var verticalAccuracyMeters: Float? = 0f,

    var speed: Float? = null, // 速度
    var provider: String? = null, // 定位提供者
    var locationType: Int? = null, // 定位类型
    var locationMode: Int? = null,
    var street: String? = null,
    var locationSource: String? = null,
    var errorCode: Int? = null, // 错误码
    var errorMsg: String? = "", // 错误信息
    var isInstalledHighDangerMockApp: Boolean? = null, // 是否安装高危模拟定位app
    var triggerLocationSource: String = LocationTriggerSource.POLLING.value(),
    var locationId: String = "", // 定位id
    var altitude: Double? = null, // 海拔高度
    var bearing: Float? = null, // 方向
    var compensateReason: String? = null, //补偿原因
    var extraParam: String? = null,
    var traffic: String? = null,

    // 定位完成时间
    var locationFinishTime: Long = ElapsedClock.now(),
    var filterReason: String? = null, // 过滤原因

    /**
     * 距离上一次位置点的距离
     */
    var distanceFromLastTime: Float? = -1f,

    /**
     * 高德定位数据
     */
    var amapLocationDetail: String? = null,

    /**
     * 高德设备ID
     */
    var amapDeviceIdId: String? = null,

    /**
     * 根据与上一个位置点的距离和时间，计算出的速度
     */
    var calculatedSpeed: Float? = null,

    /**
     * 序列号
     */
    var seqNumber: Long = 0L,

    var locationExceptionReason: String? = null,
) {
    /**
     * Returns 0 unless the previous fix has both coordinates non-zero, as isCoordinateZero checks;
     * otherwise AMapUtils gives the straight-line distance between the two points.
     */
    fun distanceTo(lastLocationInfo: LocationInfoBean): Float {
        var risingClimbsDistance = 0f
        if (lastLocationInfo.isCoordinateZero()) {
            val lastLatLng =
                LatLng(lastLocationInfo.latitude, lastLocationInfo.longitude)
            val currentLatLng = LatLng(latitude, longitude)
            risingClimbsDistance = AMapUtils.calculateLineDistance(lastLatLng, currentLatLng)
        }
        return risingClimbsDistance
    }

    /**
     * Fills calculatedSpeed only when the reported speed is exactly 0f (a null speed skips it) and
     * the distance is positive, dividing the distance by the time gap in seconds.
     */
    internal fun computeSpeed(
        distance: Float,
        lastBean: LocationInfoBean
    ) {
        if (speed == 0f && distance > 0f) {
            // Treats time as milliseconds: a distance of 50 with times 15_000 and 10_000 gives a 5
            // s gap and a speed of 10. A null own time yields a zero gap.
            val timeCost = (this.time?.minus(lastBean.time ?: 0) ?: 0) / 1000f
            val timeCostInMill = this.time?.minus(lastBean.time ?: 0) ?: 0
            // Testing the millisecond gap keeps equal, missing or out-of-order times from dividing
            // by zero or giving a negative speed; those cases store 0.
            if (timeCostInMill > 0) {
                this.calculatedSpeed = distance / timeCost
            } else {
                this.calculatedSpeed = 0f
            }
        }
    }

    /**
     * A filtered predecessor returns early, so distanceFromLastTime keeps its earlier value (-1 by
     * default) and no speed is computed.
     */
    fun updateFromLast(lastLocationInfo: LocationInfoBean) {

        // 如果上一个时间点是被过滤的点，则跳过
        if (lastLocationInfo.isFilterReasonEmpty().not()) {
            return
        }
        val distance = distanceTo(lastLocationInfo)
        this.distanceFromLastTime = distance

        // A zero distance, which includes a predecessor with a zero coordinate, skips the speed
        // step and leaves calculatedSpeed unchanged.
        if (distance == 0f) {
            return
        }

        // 计算速度
        computeSpeed(
            distance = distance,
            lastBean = lastLocationInfo
        )
    }

    fun isPassiveSource(): Boolean = locationSource == "passive"

    fun isErrorCodeMissing(): Boolean = errorCode == null

    fun isFilterReasonEmpty(): Boolean = filterReason.isNullOrEmpty()

    /**
     * True only when latitude and longitude are both non-zero, so a fix at exactly 0 on either
     * axis counts as having no usable coordinate.
     */
    fun isCoordinateZero(): Boolean {
        return latitude != 0.0 && longitude != 0.0
    }

    fun updateExceptionReason(reason: String) {
        locationExceptionReason = reason
    }

    /**
     * Converts both coordinates to radians and stores their sine and cosine beside the degree
     * values; a null time becomes 0.
     */
    fun toCoordinateSnapshot(): CoordinateSnapshot {
        val longitude = this.longitude
        val latitude = this.latitude
        val errorCodeIsNull = this.isErrorCodeMissing()
        val longitudeRadians = GeoMath.toRadians(longitude)
        val latitudeRadians = GeoMath.toRadians(latitude)
        val locationTime = this.time ?: 0

        // 前两个参数使用默认值
        return CoordinateSnapshot(
            longitude = longitude,
            longitudeSin = sin(longitudeRadians),
            longitudeCos = cos(longitudeRadians),
            latitude = latitude,
            latitudeSin = sin(latitudeRadians),
            latitudeCos = cos(latitudeRadians),
            time = locationTime,
            accuracy = accuracy,
            verticalAccuracyMeters = verticalAccuracyMeters,
            speed = speed,
            provider = provider,
            altitude = altitude,
            bearing = bearing,
            locationSource = locationSource,
            locationType = locationType,
            triggerLocationSource = triggerLocationSource,
            errorCode = errorCode,
            errorCodeIsNull = errorCodeIsNull
        )
    }


}
