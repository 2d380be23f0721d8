/*
 * Wraps two AMap asynchronous searches, input tips and reverse geocoding, as suspend functions.
 * Each one builds a query, attaches a listener that holds the coroutine's continuation, and starts
 * the async request. The listener then resumes that continuation with the converted result. An
 * exception during setup, or a non-success rCode, yields an empty list or an empty city instead of
 * an error.
 */
package geo.search

import app.location.model.CityHolder
import app.location.model.PoiInfo
import app.location.model.TipsHolder
import app.renratec.bind.app.AppEntry
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import location.options.GeoPoint
import location.options.SearchQuery
import kotlin.coroutines.resume

object GeoSearchService {
    /**
     * 输入提示搜索
     */
    suspend fun searchTips(searchQuery: SearchQuery?): TipsHolder =
        suspendCancellableCoroutine { continuation ->
            try {
                // searchQuery!! throws on null input, and the catch below turns that into an empty
                // TipsHolder.
                val inputtipsQuery = InputtipsQuery(searchQuery!!.query, searchQuery.city)
                inputtipsQuery.cityLimit = searchQuery.cityLimit

                val inputTips = Inputtips(AppEntry.getInstance(), inputtipsQuery)
                inputTips.setInputtipsListener(TipsCallback(continuation))
                inputTips.requestInputtipsAsyn()
            } catch (_: Exception) {
                // The isActive check avoids resuming a continuation that is cancelled or already
                // resumed, since a second resume would throw.
                if (continuation.isActive) continuation.resume(TipsHolder(emptyList()))
            }
        }

    private class TipsCallback(
        private val continuation: CancellableContinuation<TipsHolder>
    ) : Inputtips.InputtipsListener {
        override fun onGetInputtips(list: List<Tip>?, rCode: Int) {
            // The callback can arrive after the caller's coroutine was cancelled; returning early
            // keeps a dead continuation from being resumed.
            if (!continuation.isActive) return
            val items = if (rCode == AMapException.CODE_AMAP_SUCCESS) toGeoItems(list) else emptyList()
            continuation.resume(TipsHolder(items))
        }
    }

    /**
     * 逆地理编码：从经纬度获取城市信息
     */
    suspend fun regeocode(geoPoint: GeoPoint?): CityHolder =
        suspendCancellableCoroutine { continuation ->
            try {
                val geocodeSearch = GeocodeSearch(AppEntry.getInstance())
                geocodeSearch.setOnGeocodeSearchListener(RegeocodeCallback(continuation))
                // geoPoint!! throws on null input, which lands in the catch and gives a CityHolder
                // with an empty city.
                val point = LatLonPoint(geoPoint!!.latitude, geoPoint.longitude)
                // geoPoint.distance is passed as the query's radius argument.
                geocodeSearch.getFromLocationAsyn(
                    RegeocodeQuery(point, geoPoint.distance, GeocodeSearch.AMAP)
                )
            } catch (_: Exception) {
                if (continuation.isActive) continuation.resume(CityHolder(""))
            }
        }

    private class RegeocodeCallback(
        private val continuation: CancellableContinuation<CityHolder>
    ) : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            if (!continuation.isActive) return
            val city = if (rCode == AMapException.CODE_AMAP_SUCCESS) extractCity(result) else ""
            continuation.resume(CityHolder(city))
        }

        /**
         * Forward geocoding is never requested here, so this listener method has nothing to do.
         */
        override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
    }

    // --- 纯转换函数 ---

    private fun toGeoItems(tipList: List<Tip>?): List<PoiInfo> {
        if (tipList == null) return emptyList()
        return tipList.map { tip ->
            val point = tip.point
            // Null text fields become empty strings, while a missing point leaves latitude and
            // longitude null rather than 0.
            PoiInfo(
                name = tip.name ?: "",
                district = tip.district ?: "",
                address = tip.address ?: "",
                latitude = point?.latitude,
                longitude = point?.longitude
            )
        }
    }

    /**
     * A null result, address or city all yield an empty string.
     */
    private fun extractCity(result: RegeocodeResult?): String =
        result?.regeocodeAddress?.city ?: ""
}
