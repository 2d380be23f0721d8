/*
 * Drives a map location picker. It builds map options with a custom style, then on each center
 * change queries the address repository for nearby points of interest and publishes the list and
 * chosen entry into state. A point recorded through updateSelectedAddress is kept outside state
 * and, when needInsert is set, is forced to the head of the next result list. Empty or failed
 * searches fall back to a single placeholder entry built from the queried coordinates.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.repository.impl.AddressQueryRepository
import app.renratec.bind.request.AddressQueryRequest
import app.renratec.bind.response.AddressQueryResponse
import com.amap.api.maps.CoordinateConverter
import json.JsonUtils
import ec.BaseViewModel
import gb.MapPickerState
import java.util.concurrent.atomic.AtomicBoolean
import rb.MapStyleProvider
import ua.MapOptions
import ua.MapSettings
import logging.AppLogger

class MapPickerServiceImpl : BaseViewModel<MapPickerState, Any>() {

    val logTag = "MapPickerServiceImpl"
    private val addressRepository = AddressQueryRepository()
    val firstLoad = java.util.concurrent.atomic.AtomicBoolean(true)

    override fun initialState(): MapPickerState {
        val styleOptions = MapStyleProvider.instance.customMapStyleOptions()
        val mapOptions = MapOptions(
            scrollGesturesEnabled = true,
            tiltEnabled = false,
            customStyle = styleOptions
        )
        val mapSettings = MapSettings(
            zoomControlsEnabled = false,
            compassEnabled = true,
            scaleControlsEnabled = false,
            myLocationButtonEnabled = true,
            trafficEnabled = false,
            indoorEnabled = false,
            satelliteEnabled = false,
            gesturesEnabled = true,
        )
        return MapPickerState(
            mapOptions = mapOptions,
            mapSettings = mapSettings
        )
    }

    /**
     * Set only by updateSelectedAddress and read by loadPoiList; selectPoi changes state but not
     * this field, so it does not affect insertion.
     */
    private var selectedPoi: AddressQueryResponse? = null

    fun updateSelectedAddress(lat: Double, lng: Double, name: String, address: String?) {
        // Coordinates are stored as decimal strings in lng-then-lat order, matching the named
        // arguments used below; a null address becomes an empty string.
        val select = AddressQueryResponse(
            "",
            name,
            address.orEmpty(),
            lng.toString(),
            lat.toString(),
            0,
            0,
            ""
        )
        selectedPoi = select
    }

    fun loadPoiList(lat: Double, lng: Double, needInsert: Boolean) {
        val logger = AppLogger.get()
        // Captured only for the log line; the success branch reads the field again when results
        // arrive.
        val insertData = selectedPoi
        logger.log(
            logTag,
            "getPoiList: $lat, $lng needInsert: $needInsert, insertData: ${
                insertData?.let { JsonUtils.toJson(it) }
            }"
        )

        // The reducer writes the raw result into state, while the success and failure callbacks
        // separately set poiList, selectedPoi and loading = false.
        launchLoad(
            reduce = { state, result -> state.copy(result = result) },
            task = {
                val isAMapDataAvailable = CoordinateConverter.isAMapDataAvailable(lat, lng)
                val request = AddressQueryRequest(
                    from = "search",
                    longitude = lng.toString(),
                    latitude = lat.toString(),
                    foreign = !isAMapDataAvailable
                )
                this@MapPickerServiceImpl.addressRepository.search(request)
            },
            onSuccess = { pois ->
                AppLogger.get().log(logTag, "更新列表: ${JsonUtils.toJson(pois)}")
                if (pois.isEmpty()) {
                    // An empty result is shown as one placeholder entry at the queried
                    // coordinates, so the list and selection are never empty after this branch.
                    val latLng = AddressQueryResponse(
                        id = "",
                        name = "未知地址",
                        address = "未知地址",
                        lng = lng.toString(),
                        lat = lat.toString(),
                        rangeInside = 0,
                        inside = 0,
                        searchImage = "",
                    )
                    dispatchAction {
                        it.copy(
                            poiList = listOf(latLng),
                            selectedPoi = latLng,
                            loading = false,
                        )
                    }
                }
                else {
                    val mutablePois = pois.toMutableList()
                    // This local copy of the field lets the null check smart-cast it; it shadows
                    // the property of the same name.
                    val selectedPoi = this@MapPickerServiceImpl.selectedPoi
                    if (needInsert && selectedPoi != null) {
                        // Finds the first result whose name equals the selected POI's name; index
                        // stays -1 if none matches, and 0 means it is already first so the list is
                        // left unchanged.
                        var index = -1
                        var localIndex = 0
                        for (item in pois) {
                            if (item.name == selectedPoi.name) {
                                index = localIndex
                                break
                            }
                            localIndex++
                        }
                        // Put the selected POI first: move it if listed, insert it if missing
                        if (index > 0) {
                            // Example: results [A, B, C] with B selected give index 1 and become
                            // [B, A, C]; a selected D not in the list gives [D, A, B, C].
                            val element = mutablePois.removeAt(index)
                            mutablePois.add(0, element)
                        }
                        else if (index < 0) {
                            mutablePois.add(0, selectedPoi)
                        }
                    }
                    // The selection becomes the head of the list: the moved or inserted point when
                    // one was applied, otherwise the first search result.
                    dispatchAction {
                        it.copy(
                            poiList = mutablePois,
                            selectedPoi = mutablePois.firstOrNull(),
                            loading = false
                        )
                    }
                }
            },
            onFailure = {
                val latLng = AddressQueryResponse(
                    id = "",
                    name = "未知地址",
                    address = "未知地址",
                    lng = lng.toString(),
                    lat = lat.toString(),
                    rangeInside = 0,
                    inside = 0,
                    searchImage = "",
                )
                dispatchAction {
                    // Failure uses the same placeholder as an empty result, so the picker still
                    // offers the queried coordinates.
                    it.copy(
                        poiList = listOf(latLng),
                        selectedPoi = latLng,
                        loading = false
                    )
                }
            },
            true
        )
    }

    fun reloadPoiList(lat: Double, lng: Double) {
        // This always asks for the stored selection to be placed first.
        loadPoiList(lat, lng, true)
    }

    /**
     * After the first call the flag stays false, so repeated calls have no further effect.
     */
    fun consumeFirstLoad() {
        if (firstLoad.get()) {
            firstLoad.set(false)
        }
    }

    fun selectPoi(poi: AddressQueryResponse) {
        // Only the state's selection is replaced; the list order and the stored selectedPoi field
        // are untouched.
        dispatchAction {
            it.copy(selectedPoi = poi)
        }
    }

    fun updateCenterPoint(lat: Double, lng: Double, needInsert: Boolean) {
        AppLogger.get().log(logTag, "updateCenterPoint: $lat, $lng")
        // Delegates to loadPoiList, which logs again before searching.
        loadPoiList(lat, lng, needInsert)
    }

}
