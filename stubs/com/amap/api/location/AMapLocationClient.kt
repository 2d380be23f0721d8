// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient (the SDK is not
// served by Maven Central). The device's own LocationManager does the locating: the providers that the
// chosen mode allows are asked for updates, each fix is shifted to the map's coordinates (when the
// option asks for it) and handed to the listener; a fix-once option stops after the first fix. Missing
// permission or no usable provider are reported as errors, as the SDK reports them.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

class AMapLocationClient(context: Context) {

    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var listener: AMapLocationListener? = null
    private var option = AMapLocationClientOption()
    private var started = false

    private val updates = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            deliver(location)
        }

        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    @SuppressLint("MissingPermission")
    fun startLocation() {
        if (started) stopLocation()
        val providers = providers().filter { runCatching { manager.isProviderEnabled(it) }.getOrDefault(false) }
        if (providers.isEmpty()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location provider is enabled")
            return
        }
        started = true
        try {
            if (option.isOnceLocation) {
                val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                if (last != null) {
                    deliver(last)
                    return
                }
            }
            providers.forEach { provider ->
                manager.requestLocationUpdates(provider, option.interval, 0f, updates, Looper.getMainLooper())
            }
        } catch (e: SecurityException) {
            started = false
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission denied")
        }
    }

    fun stopLocation() {
        started = false
        manager.removeUpdates(updates)
    }

    fun isStarted(): Boolean = started

    fun onDestroy() {
        stopLocation()
        listener = null
    }

    private fun providers(): List<String> = when (option.locationMode) {
        AMapLocationClientOption.AMapLocationMode.Device_Sensors -> listOf(LocationManager.GPS_PROVIDER)
        AMapLocationClientOption.AMapLocationMode.Battery_Saving -> listOf(LocationManager.NETWORK_PROVIDER)
        AMapLocationClientOption.AMapLocationMode.Hight_Accuracy ->
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
    }

    private fun deliver(location: Location) {
        if (!option.isMockEnable && location.isFromMockProviderCompat()) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "mock location is not allowed")
            return
        }
        val result = AMapLocation(location)
        if (option.isOffset) {
            val shifted = CoordinateConverter.wgs84ToGcj02(location.latitude, location.longitude)
            result.latitude = shifted.latitude
            result.longitude = shifted.longitude
        }
        result.locationType = if (location.provider == LocationManager.GPS_PROVIDER) {
            AMapLocation.LOCATION_TYPE_GPS
        } else {
            AMapLocation.LOCATION_TYPE_WIFI
        }
        result.locationDetail = location.provider
        if (option.isOnceLocation) stopLocation()
        listener?.onLocationChanged(result)
    }

    @Suppress("DEPRECATION")
    private fun Location.isFromMockProviderCompat(): Boolean = isFromMockProvider

    private fun fail(code: Int, message: String) {
        val result = AMapLocation(Location("amap"))
        result.errorCode = code
        result.errorInfo = message
        listener?.onLocationChanged(result)
    }

    companion object {
        @JvmStatic
        fun setApiKey(key: String) {}

        @JvmStatic
        fun updatePrivacyShow(context: Context, isContains: Boolean, isShow: Boolean) {}

        @JvmStatic
        fun updatePrivacyAgree(context: Context, isAgree: Boolean) {}
    }
}
