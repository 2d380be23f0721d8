/*
 * Backs a map location picker. It turns typed text into place suggestions through the geo-search
 * tip service, reverse-geocodes a point to a city name, and fetches nearby addresses from the
 * address gateway, optionally pinning a given address to the head of that list. It also saves a
 * corrected address against the stored partner location, and builds the starting map target, style
 * and UI settings. Methods read location state from NotificationHolder.state but never write it,
 * so each call stands on its own.
 */
package app.launch

import location.types.MapStyle
import app.amap.AmapPropertiesCBO as MapProperties
import app.amap.AmapSettingsCBO as MapSettings
import app.bridge2.StringBridge
import app.amap.AmapCoordinateCBO
import app.model2.MapPickerLoadOBO
import app.model2.MapPickerQueryPOIOBO
import app.model2.MapPickerSearchSuggestionOBO
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.request.AddressQueryRequest
import app.renratec.bind.repository.request.AddressRectifySaveRequest
import app.renratec.bind.repository.response.AddressQueryResponse
import gateway.AddressQueryGateway
import gateway.AddressRectifySaveGateway
import enums.MapScene
import enums.ResultCode
import location.options.GeoPoint
import location.options.SearchQuery
import state.NotificationHolder
import app.location.LocationHelper
import geo.search.GeoSearchService
import geo.search.MapStyleLoader

object MapPickerServiceImpl {

    /**
     * A query that StringBridge.isEmptyText reports as empty returns an empty list without any
     * search call. Otherwise the work is done by fetchSearchSuggestion.
     */
    suspend fun searchSuggestion(query: String, city: String): List<MapPickerSearchSuggestionOBO> {
        if (StringBridge.isEmptyText(query)) {
            return emptyList()
        }
        return fetchSearchSuggestion(query, city)
    }

    suspend fun resolveCity(latitude: Double, longitude: Double): String {
        // The point (0.0, 0.0) is taken to mean no location and yields an empty city without
        // calling regeocode, so a real fix at exactly that point also gets "".
        if (latitude == 0.0 && longitude == 0.0) {
            return ""
        }
        val point = GeoPoint(latitude = latitude, longitude = longitude, distance = 100.0f)
        return GeoSearchService.regeocode(point).city
    }

    /**
     * The scene name is lowercased into the request's from field, so MapScene.RECTIFY is sent as
     * "rectify". The foreign flag is the inverse of LocationHelper.isInChina.
     */
    suspend fun queryPOI(
        scene: MapScene,
        latitude: Double,
        longitude: Double,
        needInsert: Boolean,
        insertData: AddressQueryResponse?
    ): MapPickerQueryPOIOBO {
        val inChina = LocationHelper.isInChina(latitude, longitude)
        val sceneValue = scene.name.lowercase()
        val latitudeText = latitude.toString()
        val longitudeText = longitude.toString()
        val request = AddressQueryRequest(from = sceneValue, longitude = longitudeText, latitude = latitudeText, foreign = !inChina)
        val result = AddressQueryGateway.queryAddress(request = request)
        val list = result.data
        // A non-success code, a null list or an empty list all give an empty poiList and a null
        // selection, and insertData is not added in that case.
        if (ResultCode.SUCCESS.value != result.code || list == null || list.isEmpty()) {
            return MapPickerQueryPOIOBO(poiList = emptyList(), selectedPOI = null)
        }
        val items = list.toMutableList()
        // Move the matching address to the front, or prepend it when it is missing from the result
        if (needInsert && insertData != null) {
            val head = 0
            var matchIndex = -1
            // Only the first entry whose name equals insertData.name counts as a match; other
            // fields are not compared.
            for ((index, _) in list.withIndex()) {
                if (list[index].name == insertData.name) {
                    matchIndex = index
                    break
                }
            }
            // Example: for [A, B, C] with insertData named like C, matchIndex is 2 and the result
            // is [C, A, B]. A match at index 0 leaves the order alone, and no match prepends
            // insertData, giving four items.
            if (matchIndex > 0) {
                items.add(head, items.removeAt(matchIndex))
            } else if (matchIndex < 0) {
                items.add(head, insertData)
            }
        }
        // The head item becomes selectedPOI, so when insertion applies the pinned address is the
        // one preselected.
        val response = if (items.isNotEmpty()) items.first() else null
        return MapPickerQueryPOIOBO(poiList = items, selectedPOI = response)
    }

    /**
     * The original coordinates and names come from the partner location. A missing entity or
     * missing fields fall back to 0.0 and "".
     */
    suspend fun saveRectifiedAddress(rectify: AddressQueryResponse) {
        val entity = NotificationHolder.state.partnerLocation
            ?: LocationInfoEntity()
        val latitude = entity.latitude ?: 0.0
        val longitude = entity.longitude ?: 0.0
        val request = AddressRectifySaveRequest(
            originalLongitude = longitude.toString(),
            originalLatitude = latitude.toString(),
            originalName = entity.originalStreet ?: "",
            originalAddress = entity.originalAddress ?: "",
            rectify = rectify
        )
        AddressRectifySaveGateway.saveAddressRectify(request = request)
    }

    /**
     * Tips with a blank name or without latitude or longitude are skipped. Address is district and
     * address joined with no separator.
     */
    private suspend fun fetchSearchSuggestion(query: String, city: String): List<MapPickerSearchSuggestionOBO> {
        val keyword = query
        val searchQuery = SearchQuery(query = query, city = city, cityLimit = false)
        val tipsResult = GeoSearchService.searchTips(searchQuery)
        val list = ArrayList<MapPickerSearchSuggestionOBO>()
        for (tip in tipsResult.tips) {
            val name = tip.name
            if (StringBridge.isBlankText(text = name)) {
                continue
            }
            val tipLatitude = tip.latitude ?: continue
            val tipLongitude = tip.longitude ?: continue
            val prefix: String
            val suffix: String
            // A case-sensitive match at index 0 splits the name for highlighting. For query
            // "Park", "Park Lane" gives locationPre "Park" and location " Lane", while "Central
            // Park" gives locationPre "" and the full name as location.
            if (name.indexOf(string = keyword, startIndex = 0, ignoreCase = false) == 0) {
                suffix = name.substring(startIndex = keyword.length)
                prefix = keyword
            } else {
                prefix = ""
                suffix = name
            }
            list.add(
                MapPickerSearchSuggestionOBO(
                    name = name,
                    address = tip.district + tip.address,
                    latitude = tipLatitude,
                    longitude = tipLongitude,
                    district = tip.district,
                    locationPre = prefix,
                    location = suffix
                )
            )
        }
        return list
    }

    /**
     * forSelf picks selfLocation, otherwise partnerLocation. A null entity or coordinate becomes
     * 0.0. Zoom is turned off only for MapScene.RECTIFY, and compass is the only control left
     * enabled.
     */
    fun createPickerState(forSelf: Boolean, scene: MapScene): MapPickerLoadOBO {
        val entity = if (forSelf) NotificationHolder.state.selfLocation else NotificationHolder.state.partnerLocation
        val target = AmapCoordinateCBO(
            latitude = entity?.latitude ?: 0.0,
            longitude = entity?.longitude ?: 0.0
        )
        val customStyle = MapStyleLoader.loadStyle(MapStyle.HOME)
        val properties = MapProperties(
            isShowBuildings = true,
            isMyLocationEnabled = false,
            customMapStyle = customStyle
        )
        val zoomEnabled = scene != MapScene.RECTIFY
        val settings = MapSettings(isScaleControlsEnabled = false, isZoomEnabled = zoomEnabled, myLocationButtonEnabled = false, isCompassEnabled = true, isRotateGesturesEnabled = false, isTiltGesturesEnabled = false)
        return MapPickerLoadOBO(userCoordinate = target, mapProperties = properties, mapUiSettings = settings)
    }
}
