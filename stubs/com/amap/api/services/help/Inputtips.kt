// Stand-in for the AMap search SDK class com.amap.api.services.help.Inputtips (the search service is
// not served by Maven Central). The platform geocoder does the search: the keyword (with the city when
// the query is limited to it) is looked up by name and each address found becomes a suggestion. The
// search runs on a background thread and the answer comes on the main thread, as the SDK's does (its callers
// set LiveData values in the listener); no geocoder gives the service-unavailable code.
package com.amap.api.services.help

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint

class Inputtips(private val context: Context, private val query: InputtipsQuery) {

    fun interface InputtipsListener {
        fun onGetInputtips(list: List<Tip>?, rCode: Int)
    }

    private var listener: InputtipsListener? = null

    fun setInputtipsListener(listener: InputtipsListener?) {
        this.listener = listener
    }

    fun requestInputtipsAsyn() {
        Thread {
            val (tips, code) = search()
            Handler(Looper.getMainLooper()).post { listener?.onGetInputtips(tips, code) }
        }.start()
    }

    @Suppress("DEPRECATION")
    private fun search(): Pair<List<Tip>?, Int> {
        if (query.keyword.isBlank()) return Pair(emptyList(), AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER)
        if (!Geocoder.isPresent()) return Pair(null, AMapException.CODE_AMAP_SERVICE_UNAVAILABLE)
        val name = if (query.cityLimit && !query.city.isNullOrBlank()) "${query.keyword} ${query.city}" else query.keyword
        val addresses = runCatching { Geocoder(context).getFromLocationName(name, MAX_RESULTS) }
            .getOrNull() ?: return Pair(null, AMapException.CODE_AMAP_SERVICE_UNAVAILABLE)
        return Pair(addresses.map { it.toTip() }, AMapException.CODE_AMAP_SUCCESS)
    }

    private fun Address.toTip(): Tip = Tip(
        name = featureName ?: getAddressLine(0),
        district = subLocality ?: locality,
        address = getAddressLine(0),
        point = if (hasLatitude() && hasLongitude()) LatLonPoint(latitude, longitude) else null,
    )

    private companion object {
        const val MAX_RESULTS = 10
    }
}
