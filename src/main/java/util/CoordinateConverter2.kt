/*
 * Converts coordinates between the two systems named in CoordinateSystem, and checks that a pair
 * of coordinates is usable. convertCoordinate decides whether to convert. gcj02ToWgs84 does the
 * conversion: it skips points outside a fixed lat/lng box, and otherwise asks transformLatitude
 * and transformLongitude for an offset at the shifted point. It scales that offset into degrees
 * and subtracts it from the input. Every returned pair puts latitude first, whatever order the
 * arguments take, and no state is kept between calls.
 */
package util

import enums.CoordinateSystem
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 坐标转换
 */
object CoordinateConverter2 {
    /**
     * 转换坐标（如果需要）
     */
    fun convertCoordinate(
        longitude: Double,
        latitude: Double,
        coordType: CoordinateSystem,
        needWgs84: Boolean
    ): Pair</* latitude */ Double, /* longitude */ Double> {
        // WGS84 input is returned as is. Other systems go through gcj02ToWgs84 only when needWgs84
        // is set. The result order is latitude first.
        return if (coordType == CoordinateSystem.WGS84) {
            latitude to longitude
        } else {
            if (needWgs84) {
                gcj02ToWgs84(longitude, latitude)
            } else {
                latitude to longitude
            }
        }
    }

    /**
     * 校验坐标合法性
     */
    fun isValidCoordinate(longitude: Double?, latitude: Double?): Boolean {
        // Null, an exact 0.0 on either axis, or a value beyond ±180 longitude or ±90 latitude
        // fails; the bounds themselves pass, so (180.0, 90.0) is valid while (120.0, 0.0) is not.
        return longitude != null && latitude != null &&
                longitude != 0.0 && latitude != 0.0 &&
                !(longitude < -180) && !(longitude > 180) &&
                !(latitude < -90) && !(latitude > 90)
    }

    /**
     * GCJ02坐标系到WGS84坐标系的近似转换
     */
    fun gcj02ToWgs84(lng: Double, lat: Double): Pair<Double, Double> {
        // Outside the box the input comes back unconverted, but swapped into latitude-first order.
        return if (isOutOfChina(lng, lat)) {
            lat to lng
        } else {
            // 加密算法
            val a = 6378245.0
            val ee = 0.00669342162296594323
            // Both offset formulas take the point relative to (105, 35); for example, lng 116 and
            // lat 40 become (11, 5).
            var dLat = transformLatitude(lng - 105.0, lat - 35.0)
            var dLng = transformLongitude(lng - 105.0, lat - 35.0)
            val radLat = lat / 180.0 * PI
            // magic ends as 1 - ee·sin²(lat), the factor both scaling steps below divide by.
            var magic = sin(radLat)
            magic = 1 - ee * magic * magic
            val sqrtMagic = sqrt(magic)
            // Turns the raw offsets into degrees; longitude also divides by cos(radLat), so the
            // same raw offset moves longitude further at higher latitudes.
            dLat = dLat * 180.0 / (a * (1 - ee) / (magic * sqrtMagic) * PI)
            dLng = dLng * 180.0 / (a / sqrtMagic * cos(radLat) * PI)
            // gcjLat is the input pushed forward by the offset, so lat*2 - gcjLat equals lat -
            // dLat. The offset is taken at the input point rather than at the unknown source
            // point, which makes the result approximate.
            val gcjLat = lat + dLat
            val gcjLng = lng + dLng
            (lat * 2 - gcjLat) to (lng * 2 - gcjLng)
        }
    }

    /**
     * Strict comparisons, so a point lying exactly on a box edge counts as inside and gets
     * converted.
     */
    fun isOutOfChina(lng: Double, lat: Double): Boolean =
        lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271

    /**
     * 纬度偏移量计算
     */
    fun transformLatitude(lng: Double, lat: Double): Double {
        // The polynomial base term; abs keeps the sqrt defined for the negative shifted longitudes
        // west of 105.
        var ret =
            -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat + 0.2 * sqrt(
                abs(
                    lng
                )
            )
        // This first periodic term depends only on the shifted longitude, even though it feeds the
        // latitude offset.
        ret += (20.0 * sin(6.0 * lng * PI) + 20.0 * sin(2.0 * lng * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(lat * PI) + 40.0 * sin(lat / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(lat / 12.0 * PI) + 320 * sin(lat * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    /**
     * 经度偏移量计算
     */
    fun transformLongitude(lng: Double, lat: Double): Double {
        // Same shape as transformLatitude, with a 300.0 base and different weights, so the two
        // offsets differ even at the same point.
        var ret =
            300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 * sqrt(
                abs(
                    lng
                )
            )
        ret += (20.0 * sin(6.0 * lng * PI) + 20.0 * sin(2.0 * lng * PI)) * 2.0 / 3.0
        // Unlike the latitude formula, these periodic terms depend only on the shifted longitude.
        ret += (20.0 * sin(lng * PI) + 40.0 * sin(lng / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(lng / 12.0 * PI) + 300.0 * sin(lng / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
