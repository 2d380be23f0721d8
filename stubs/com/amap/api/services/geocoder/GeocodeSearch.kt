// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch (the search service
// is not served by Maven Central). Reverse geocoding is done by the platform geocoder, on a background
// thread as the SDK does; no geocoder gives the service-unavailable code.
package com.amap.api.services.geocoder

import android.content.Context
import android.location.Geocoder
import com.amap.api.services.core.AMapException

class GeocodeSearch(private val context: Context) {

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    fun getFromLocationAsyn(query: RegeocodeQuery) {
        Thread {
            val (result, code) = reverse(query)
            listener?.onRegeocodeSearched(result, code)
        }.start()
    }

    @Suppress("DEPRECATION")
    private fun reverse(query: RegeocodeQuery): Pair<RegeocodeResult?, Int> {
        if (!Geocoder.isPresent()) return Pair(null, AMapException.CODE_AMAP_SERVICE_UNAVAILABLE)
        val address = runCatching {
            Geocoder(context).getFromLocation(query.point.latitude, query.point.longitude, 1)
        }.getOrNull()?.firstOrNull()
            ?: return Pair(RegeocodeResult(query, null), AMapException.CODE_AMAP_SUCCESS)
        return Pair(
            RegeocodeResult(
                query,
                RegeocodeAddress(
                    formatAddress = address.getAddressLine(0),
                    province = address.adminArea,
                    city = address.locality ?: address.subAdminArea,
                    district = address.subLocality,
                ),
            ),
            AMapException.CODE_AMAP_SUCCESS,
        )
    }

    companion object {
        const val AMAP = "autonavi"
        const val GPS = "gps"
    }
}
