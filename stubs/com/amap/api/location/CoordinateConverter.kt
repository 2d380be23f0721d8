// Stand-in for the AMap location SDK class com.amap.api.location.CoordinateConverter. It computes the
// conversion: WGS-84 (GPS) points inside China are shifted to the GCJ-02 system the map uses, Baidu
// (BD-09) points are turned back to GCJ-02, and the other sources already use GCJ-02.
package com.amap.api.location

import android.content.Context
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class CoordinateConverter(@Suppress("UNUSED_PARAMETER") context: Context) {

    enum class CoordType { BAIDU, MAPBAR, MAPABC, SOSOMAP, ALIYUN, GOOGLE, GPS }

    private var from: CoordType = CoordType.GPS
    private var point: DPoint? = null

    fun from(type: CoordType): CoordinateConverter = apply { from = type }

    fun coord(point: DPoint): CoordinateConverter = apply { this.point = point }

    fun convert(): DPoint? {
        val source = point ?: return null
        return when (from) {
            CoordType.GPS -> wgs84ToGcj02(source.latitude, source.longitude)
            CoordType.BAIDU -> bd09ToGcj02(source.latitude, source.longitude)
            else -> source
        }
    }

    companion object {
        private const val A = 6378245.0
        private const val EE = 0.00669342162296594323

        /** Whether the point lies in the area (mainland China) that the map data covers. */
        @JvmStatic
        fun isAMapDataAvailable(latitude: Double, longitude: Double): Boolean =
            longitude in 72.004..137.8347 && latitude in 0.8293..55.8271

        internal fun wgs84ToGcj02(latitude: Double, longitude: Double): DPoint {
            if (!isAMapDataAvailable(latitude, longitude)) return DPoint(latitude, longitude)
            var dLat = transformLat(longitude - 105.0, latitude - 35.0)
            var dLng = transformLng(longitude - 105.0, latitude - 35.0)
            val radLat = latitude / 180.0 * PI
            var magic = sin(radLat)
            magic = 1 - EE * magic * magic
            val sqrtMagic = sqrt(magic)
            dLat = dLat * 180.0 / (A * (1 - EE) / (magic * sqrtMagic) * PI)
            dLng = dLng * 180.0 / (A / sqrtMagic * cos(radLat) * PI)
            return DPoint(latitude + dLat, longitude + dLng)
        }

        private fun bd09ToGcj02(latitude: Double, longitude: Double): DPoint {
            val xPi = PI * 3000.0 / 180.0
            val x = longitude - 0.0065
            val y = latitude - 0.006
            val z = sqrt(x * x + y * y) - 0.00002 * sin(y * xPi)
            val theta = atan2(y, x) - 0.000003 * cos(x * xPi)
            return DPoint(z * sin(theta), z * cos(theta))
        }

        private fun transformLat(x: Double, y: Double): Double {
            var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
            ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
            ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
            return ret
        }

        private fun transformLng(x: Double, y: Double): Double {
            var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
            ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
            ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
            ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
            return ret
        }
    }
}
