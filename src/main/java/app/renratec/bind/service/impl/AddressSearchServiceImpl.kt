/*
 * Drives an address search screen. On the first page creation it loads recent addresses from the
 * repository and reverse-geocodes the stored user coordinate to learn a city, which later biases
 * AMap input-tip searches. Typed text goes through updateSearchQuery, which records the query in
 * state and, after a 300 ms pause, calls searchAddress only if the query is still unchanged.
 * Search results are written back only while they still match the current query. Selections and
 * map-picker navigation are sent as one-shot effects rather than state.
 */
package app.renratec.bind.service.impl

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.renratec.bind.repository.impl.AddressRepository
import app.renratec.bind.request.AddressStreetAllRequest
import app.renratec.bind.response.AddressStreetAllResponse
import app.renratec.bind.util.account.UserProfileCoordinate
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import json.JsonUtil
import ec.BaseViewModel
import ec.LoadWithStateRequestResult
import gb.AddressHistoryItem
import gb.NavigateToMapPicker
import gb.SearchResultItem
import gb.SearchState
import gb.SelectHistoryEffect
import gb.SelectSearchResultEffect
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sb.AppContainer
import logging.AppLogger
import java.util.concurrent.atomic.AtomicBoolean

class AddressSearchServiceImpl(private val context: Context) :
    BaseViewModel<SearchState, Any>(),
    GeocodeSearch.OnGeocodeSearchListener {

    private val tag = "AddressSearchServiceImpl"
    /**
     * Stays empty until a reverse geocode succeeds. searchAddress passes it as the city hint, and
     * because city limiting is turned off it does not restrict the results.
     */
    private var city = ""
    private var geocodeSearch: GeocodeSearch? = null
    private val addressRepository = AddressRepository()
    /**
     * Starts true and is set to false by the first onPageCreate call, so history loading and
     * geocoding run once per instance.
     */
    val firstLoad = AtomicBoolean(true)

    override fun initialState(): SearchState = SearchState()

    /**
     * 加载历史地址
     */
    fun loadHistoryAddresses() {
        AppLogger.instance().info(tag, "loadHistoryAddresses")
        // The first lambda stores the raw request result in historyResult. onSuccess maps
        // latelyList into history items, using the location name as both title and address. A
        // coordinate string that does not parse becomes 0.0, so "abc" gives 0.0.
        loadWithState(
            { state: SearchState, result: LoadWithStateRequestResult<AddressStreetAllResponse>, -> state.copy(historyResult = result) },
            { addressRepository.fetchAll(AddressStreetAllRequest(isUnauthorized = false)) },
            onSuccess = { result ->
                AppLogger.instance().info(tag, "历史地址加载成功: ${JsonUtil.toJson(result)}")
                val list = result.summary.latelyList.map { location ->
                    AddressHistoryItem(
                        title = location.name,
                        address = location.name,
                        latitude = location.latitude.toDoubleOrNull() ?: 0.0,
                        longitude = location.longitude.toDoubleOrNull() ?: 0.0
                    )
                }
                AppLogger.instance().info(tag, "历史地址加载成功: ${list.size}")
                setState { state -> state.copy(history = list) }
            }, onError = { error ->
                AppLogger.instance().info(tag, "历史地址加载失败: $error")
            }
        )
    }


    fun navigateToMapPicker() {
        AppLogger.instance().info(tag, "navigateToMapPicker")
        sendEffect(NavigateToMapPicker)
    }
    
    /**
     * Only the first call goes on to load history and geocode. Every later call returns at the
     * else branch.
     */
    fun onPageCreate() {
        if (firstLoad.get()) {
            firstLoad.set(false)
            AppLogger.instance().info(tag, "onPageCreate - 加载历史地址")
        }else{
            return
        }
        loadHistoryAddresses()
        reverseGeocodeUserLocation()
    }

    fun reverseGeocodeUserLocation() {
        try {
            AppLogger.instance().info(tag, "开始逆地理编码获取城市信息")
            
            val userLocation: UserProfileCoordinate? = AppContainer.instance().account.userCoordinate.value
            // A missing coordinate, or one that is exactly (0.0, 0.0), counts as no location. A
            // point with only one zero axis still goes on to be geocoded.
            if (userLocation == null ||
                (userLocation.latitude == 0.0 && userLocation.longitude == 0.0)
            ) {
                AppLogger.instance().info(tag, "用户位置信息无效，跳过逆地理编码")
                return
            }
            
            AppLogger.instance().info(tag, "用户位置: lat=${userLocation.latitude}, lng=${userLocation.longitude}")
            
            // 初始化逆地理编码搜索
            geocodeSearch = GeocodeSearch(context)
            // Registering this object as the listener routes the asynchronous answer to
            // onRegeocodeSearched. Each call creates a new GeocodeSearch.
            geocodeSearch?.setOnGeocodeSearchListener(this)
            
            // 设置逆地理编码查询
            val latLonPoint = LatLonPoint(userLocation.latitude, userLocation.longitude)
            // Asks AMap for the address within a 100 metre radius of the point, using AMap
            // coordinates.
            val query = RegeocodeQuery(latLonPoint, 100f, GeocodeSearch.AMAP)
            
            geocodeSearch?.getFromLocationAsyn(query)
        } catch (e: Exception) {
            AppLogger.instance().info(tag, "逆地理编码异常: ${e.message}")
        }
    }

    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        AppLogger.instance().info(tag, "逆地理编码回调: rCode=$rCode")
        // Only a success code with a non-null result touches city. A null city name becomes "",
        // which resets city to empty.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            val regeocodeAddress = result.regeocodeAddress
            val cityName = regeocodeAddress?.city ?: ""
            AppLogger.instance().info(tag, "逆地理编码成功获取城市: $cityName")
            updateCity(cityName)
        } else {
            AppLogger.instance().info(tag, "逆地理编码失败: rCode=$rCode")
        }
    }
    
    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        // 地理编码回调，暂不需要处理
    }

    /**
     * 搜索地址
     */
    fun searchAddress(query: String) {
        // Blank input returns before isLoading is set, so the loading flag is left as it was.
        if (query.isBlank()) return
        AppLogger.instance().info(tag, "searchAddress: $query")
        
        setState { state -> state.copy(isLoading = true) }
        // Catches exceptions thrown in the launched body, such as building the query or starting
        // the request. It clears the results and the loading flag.
        val handler = CoroutineExceptionHandler { _, exception ->
            AppLogger.instance().info(tag, "搜索异常: $exception")
            setState { state -> state.copy(results = emptyList(), isLoading = false) }
        }

        viewModelScope.launch(handler) {
            val inputtipsQuery = InputtipsQuery(query, city)
            inputtipsQuery.setCityLimit(false)
            val inputtips = Inputtips(context, inputtipsQuery)
            inputtips.setInputtipsListener { tipList: MutableList<Tip>?, rCode: Int ->
                val items = tipList?.mapNotNull { tip ->
                    if (tip.name.isNullOrBlank() || tip.point == null) return@mapNotNull null
                    
                    // Concatenates district and street address for display, while city keeps only
                    // the district. Tips without a name or point were dropped just above.
                    val address = tip.district + tip.address
                    // The highlight split applies only when the name starts with the query. For
                    // the query "Park", the name "Park Hotel" gives prefix "Park" and suffix "
                    // Hotel". The name "City Park" gives prefix "" and suffix "City Park".
                    SearchResultItem(
                        title = tip.name,
                        address = address,
                        latitude = tip.point.latitude,
                        longitude = tip.point.longitude,
                        city = tip.district ?: "",
                        highlightPrefix = if (tip.name.indexOf(query) == 0) query else "",
                        highlightSuffix = if (tip.name.indexOf(query) == 0) tip.name.substring(query.length) else tip.name
                    )
                } ?: emptyList()

                AppLogger.instance().info(tag, "搜索结果: ${items.size}条")
                // Drops a reply whose query no longer matches the current text, so a slow answer
                // for "a" cannot overwrite the results for "ab".
                setState { state -> if (state.query == query) state.copy(results = items, isLoading = false) else state }
            }
            inputtips.requestInputtipsAsyn()
        }
    }

    /**
     * 更新搜索查询（带防抖）
     */
    fun updateSearchQuery(query: String) {
        setState { state -> state.copy(query = query) }
        
        // 防抖：300ms后执行搜索
        if (query.length > 0) {
            viewModelScope.launch {
                // Debounce: typing "a" and then "ab" within 300 ms starts two coroutines. The
                // first finds the query is now "ab", not "a", and skips, so only "ab" is searched.
                delay(300)
                if (state.value.query == query) {
                    searchAddress(query)
                }
            }
        } else {
            // Emptying the text clears the results at once, with no delay.
            setState { state -> state.copy(results = emptyList(), isLoading = false) }
        }
    }

    /**
     * 清空搜索
     */
    fun clearSearch() {
        AppLogger.instance().info(tag, "clearSearch")
        // Resetting the query also makes any pending debounced search, or any late reply, fail its
        // query match and be discarded.
        setState { state -> state.copy(query = "", results = emptyList(), isLoading = false) }
    }

    /**
     * 选择历史地址
     */
    fun selectHistoryAddress(address: AddressHistoryItem) {
        AppLogger.instance().info(tag, "selectHistoryAddress: ${address.title}")
        // Sent as an effect so the selection is handled once rather than replayed from state.
        sendEffect(SelectHistoryEffect(address))
    }

    /**
     * 选择搜索结果
     */
    fun selectSearchResult(result: SearchResultItem) {
        AppLogger.instance().info(tag, "selectSearchResult: ${result.title}")
        sendEffect(SelectSearchResultEffect(result))
    }

    /**
     * Only affects searches started after this call. A search already in flight keeps the city it
     * was built with.
     */
    fun updateCity(s: String) {
        AppLogger.instance().info(tag, "updateCity: $s")
        this.city = s    
    }
}
