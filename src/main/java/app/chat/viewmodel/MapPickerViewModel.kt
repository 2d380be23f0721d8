/*
 * Drives a map location picker: the user finds a place by typing a search, choosing a history
 * entry or panning the map, and the chosen POI is returned to the page named in the navigation
 * parameter. load reads that parameter and must run before everything else, because it sets the
 * scene, the return target and fresh contents for searchState and selectionState, which the UI
 * observes. Service calls to MapPickerServiceImpl suspend, and their results are posted back on
 * Dispatchers.Main through AppEntry.scope. Stale results are dropped there by comparing them with
 * queryCoordinate or with searchText. Typed queries are debounced through a single pending
 * searchJob.
 */
package app.chat.viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renratec.bind.app.AppEntry
import app.renratec.bind.repository.response.AddressQueryResponse
import app.renratec.bind.repository.response.AddressStreetAllSummaryLatelyResp
import amap.AmapCamera
import app.bridge2.StringBridge
import app.bridge2.TaskBridge
import enums.MapPickerTab
import enums.MapScene
import enums.PageType
import amap.node.MapEvent
import app.launch.MapPickerServiceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import camera.CameraPhase
import camera.ChangeSource
import app.amap.AmapCoordinateCBO as MapCoordinate
import app.model2.MapPickerHistoryAddressOBO
import app.model2.MapPickerSearchSuggestionOBO
import app.facade.NavigationFacade
import params.AddressLabelManageParam
import params.FeedbackSubmitParam
import params.MapPickerParam
import uistate.SearchState
import uistate.SelectionState

class MapPickerViewModel : ViewModel() {
    
    // ==================== 字段 ====================
    private val searchDelayMs = 300L
    /**
     * Zoom level that moveCamera and buildMarkerOptions use for every camera placement.
     */
    private val defaultZoom = 18f
    /**
     * Read only by the skip check in loadCurrentCity and never assigned in this class, so it stays
     * 0.0.
     */
    private var cachedLatitude = 0.0
    
    /**
     * Held in Compose state so that a tab change recomposes the UI; it is read through getPageType
     * and written through setPageType.
     */
    private val pageTypeState = mutableStateOf(MapPickerTab.SEARCH)
    /**
     * These two objects are never replaced; load and applySearchState/applySelectionState
     * overwrite their fields, so references held by the UI stay valid.
     */
    val searchState = SearchState()
    val selectionState = SelectionState()
    
    /**
     * The page to return to. It stays null until load sets it from backTargetPage, and while it is
     * null onConfirmClick does nothing outside RECTIFY mode.
     */
    private var pageType: PageType? = null
    /**
     * cityCode comes from tagId and districtCode from streetId; both are handed back unchanged as
     * tagId and streetId in AddressLabelManageParam.
     */
    private var cityCode: Long? = null
    private var districtCode: Long? = null
    private var pickerMode: MapScene = MapScene.SEARCH
    /**
     * The pending debounced suggestion task, or null when none is waiting.
     */
    private var searchJob: Job? = null
    /**
     * Together with loading, this stops load from running twice unless it is forced.
     */
    private var loaded: Boolean = false
    private var loading: Boolean = false

    suspend fun onMapIdle(event: MapEvent) {
        // Programmatic moves and events in any phase other than IDLE are ignored, so only a
        // finished user pan queries POIs at the new centre, with needInsert false.
        if (event.source != ChangeSource.USER_GESTURE) {
            return
        }
        if (event.phase != CameraPhase.IDLE) {
            return
        }
        queryPoi(event.camera.coordinate.latitude, event.camera.coordinate.longitude, false)
    }

    suspend fun onConfirmClick() {
        val selected = selectionState.selectedPoi ?: return
        if (pickerMode != MapScene.RECTIFY) {
            // Coordinates are stored as strings; a value that does not parse becomes null and is
            // passed on as null.
            val latitude = selected.latitude.toDoubleOrNull()
            val longitude = selected.longitude.toDoubleOrNull()
            val name = selected.name
            val address = selected.address
            val citycode = selected.third
            val targetPage = pageType ?: return
            // The feedback page receives the POI name as inputContent; every other target gets the
            // address as addressName, plus the tagId and streetId that load stored.
            if (targetPage == PageType.FEEDBACK_SUBMIT_PAGE) {
                NavigationFacade.goBack(
                    targetPage,
                    FeedbackSubmitParam(
                        latitude = latitude,
                        longitude = longitude,
                        inputContent = name,
                        formattedAddress = address
                    )
                )
            } else {
                NavigationFacade.goBack(
                    targetPage,
                    AddressLabelManageParam(
                        tagId = cityCode,
                        streetId = districtCode,
                        latitude = latitude,
                        longitude = longitude,
                        addressName = address,
                        third = citycode
                    )
                )
            }
        } else {
            // In RECTIFY mode the selection is saved through the service instead of being handed
            // back, and goBack gets no target page or parameter.
            MapPickerServiceImpl.saveRectifiedAddress(
                selected
            )
            NavigationFacade.goBack(null, null)
        }
    }

    fun onBackPressed() {
        // Cancels only a pending debounced search; a query that is already running still applies
        // its result if it remains current.
        cancelSearch()
    }

    suspend fun selectAddress(address: MapPickerHistoryAddressOBO) {
        val coordinate = MapCoordinate(address.latitude, address.longitude)
        searchState.searchText = address.name
        selectionState.selectedCoordinate = coordinate
        selectionState.poiList = emptyList()
        selectionState.selectedPoi = null
        // The history entry is wrapped as an AddressQueryResponse before queryPoi runs, because
        // queryPoi reads addressResponse at call time and passes it to the service along with
        // needInsert true.
        selectionState.addressResponse =
            buildAddressResponse(address.latitude, address.longitude, address.name, address.address)
        setPageType(MapPickerTab.POINT_SELECTION)
        moveCamera(coordinate)
        queryPoi(address.latitude, address.longitude, true)
    }

    suspend fun reselectLast() {
        // Falls back to the user's own position; with neither coordinate set it returns without
        // doing anything. The existing addressResponse is kept and the query uses needInsert
        // false.
        val coordinate = selectionState.selectedCoordinate ?: selectionState.userCoordinate ?: return
        selectionState.selectedCoordinate = coordinate
        selectionState.poiList = emptyList()
        selectionState.selectedPoi = null
        setPageType(MapPickerTab.POINT_SELECTION)
        moveCamera(coordinate)
        queryPoi(coordinate.latitude, coordinate.longitude, false)
    }

    fun selectPoi(poi: AddressQueryResponse) {
        // Does not query again; the camera moves only when both coordinate strings parse.
        searchState.searchText = poi.name
        selectionState.selectedPoi = poi
        val latitude = poi.latitude.toDoubleOrNull()
        val longitude = poi.longitude.toDoubleOrNull()
        if (latitude != null && longitude != null) {
            moveCamera(MapCoordinate(latitude, longitude))
        }
    }

    suspend fun selectSearchResult(result: MapPickerSearchSuggestionOBO) {
        val coordinate = MapCoordinate(result.latitude, result.longitude)
        searchState.searchText = result.name
        selectionState.selectedCoordinate = coordinate
        selectionState.poiList = emptyList()
        selectionState.selectedPoi = null
        // Same flow as selectAddress, with the search result standing in for the history entry.
        selectionState.addressResponse =
            buildAddressResponse(result.latitude, result.longitude, result.name, result.address)
        setPageType(MapPickerTab.POINT_SELECTION)
        moveCamera(coordinate)
        queryPoi(result.latitude, result.longitude, true)
    }

    suspend fun search(text: String) {
        searchState.searchText = text
        // Every call switches to the SEARCH tab. Blank text clears the suggestions at once and
        // drops any pending debounce, while other text waits for the debounce.
        setPageType(MapPickerTab.SEARCH)
        if (StringBridge.isEmptyText(text)) {
            cancelSearch()
            searchState.suggestions = emptyList()
            return
        }
        scheduleSearch(text)
    }

    suspend fun reloadPage() {
        // Forces a reload only when a parameter exists; with a null parameter, an already loaded
        // model is left as it is.
        val param = NavigationFacade.getParam(PageType.MAP_PICKER_PAGE) as MapPickerParam?
        load(param, param != null)
    }

    suspend fun queryPoi(latitude: Double, longitude: Double, needInsert: Boolean) {
        val coordinate = MapCoordinate(latitude, longitude)
        // Recorded before the suspend call, so the latest call wins. If a query for A is still
        // running when a query for B starts, A's result finds B's coordinate here and is
        // discarded.
        selectionState.queryCoordinate = coordinate
        val addressResponse = selectionState.addressResponse
        val result = MapPickerServiceImpl.queryPOI(
            pickerMode,
            latitude,
            longitude,
            needInsert,
            addressResponse
        )
        AppEntry.scope.launch(Dispatchers.Main) {
            // Drop results of a query that a newer one has replaced
            if (!isSameAsSelected(coordinate)) {
                return@launch
            }
            val selected = result.selectedPOI
            selectionState.poiList = result.poiList
            // Counts applied query results rather than list size, e.g. 0 after load becomes 1
            // after the first accepted result.
            selectionState.poiCount = selectionState.poiCount + 1
            selectionState.selectedPoi = selected
            if (selected != null) {
                searchState.searchText = selected.name
            }
        }
    }

    suspend fun scheduleSearch(query: String) {
        cancelSearch()
        // Any earlier task is cancelled first, so typing "a" and then "ab" within 300 ms runs only
        // one query, for "ab". The job clears searchJob before querying, so a later cancelSearch
        // does not target a task that is already running.
        searchJob = TaskBridge.scheduleTask(searchDelayMs) {
            searchJob = null
            searchSuggestion(query)
        }
    }

    suspend fun searchSuggestion(query: String) {
        if (StringBridge.isEmptyText(query)) {
            searchState.suggestions = emptyList()
            return
        }
        // This may still be "" if loadCurrentCity has not resolved a city yet.
        val cityName = searchState.cityName
        val suggestions = MapPickerServiceImpl.searchSuggestion(query, cityName)
        AppEntry.scope.launch(Dispatchers.Main) {
            // Only show suggestions that still match the current text
            if (searchState.searchText == query) {
                searchState.suggestions = suggestions
            }
        }
    }

    // ==================== Getter ====================

    fun getPageType(): MapPickerTab = pageTypeState.value

    // ==================== 状态变更 Setter ====================

    fun setPageType(pageType: MapPickerTab) {
        pageTypeState.value = pageType
    }

    suspend fun load(param: MapPickerParam?, force: Boolean) {
        // force bypasses both flags. loading is set before the first suspend call so that
        // overlapping unforced calls return early.
        if (!force && (loaded || loading)) {
            return
        }
        loading = true
        cancelSearch()
        pageType = param?.backTargetPage
        cityCode = param?.tagId
        districtCode = param?.streetId
        // A missing parameter or scene falls back to MapScene.SEARCH, and forSelf is treated as
        // true when there is no parameter.
        pickerMode = param?.scene ?: MapScene.SEARCH
        val query = MapPickerServiceImpl.createPickerState(
            forSelf = param == null || param.forSelf,
            scene = pickerMode
        )
        val historyList = toAddressItems(param?.latelyAddressList)
        // This local shadows the pageType field: the field keeps the return target, while this
        // local holds the starting tab.
        var pageType = if (pickerMode == MapScene.RECTIFY) MapPickerTab.POINT_SELECTION else MapPickerTab.SEARCH
        var searchText = ""
        var coordinate: MapCoordinate? = null
        var addressResponse: AddressQueryResponse? = null
        val latitude = param?.latitude
        val longitude = param?.longitude
        if (latitude != null && longitude != null) {
            coordinate = MapCoordinate(latitude, longitude)
            pageType = MapPickerTab.POINT_SELECTION
            // Coordinates in the parameter force POINT_SELECTION and pre-fill the text. For
            // addressName "X" with a null formattedAddress, both name and address become "X".
            searchText = param?.addressName ?: ""
            addressResponse = buildAddressResponse(
                latitude = coordinate.latitude,
                longitude = coordinate.longitude,
                name = searchText,
                address = param?.formattedAddress ?: searchText
            )
        }

        val newSearchState = SearchState().also { newState ->
            newState.cityName = ""
            newState.searchText = searchText
            newState.suggestions = emptyList()
            // RECTIFY mode shows no history, and searchModel is true only when starting on the
            // SEARCH tab.
            newState.historyList = if (pickerMode == MapScene.RECTIFY) emptyList() else historyList
            newState.searchModel = pageType == MapPickerTab.SEARCH
        }
        val newSelectionState = SelectionState().also { newState ->
            newState.mapProperties = query.mapProperties
            newState.mapUiSettings = query.mapUiSettings
            newState.camera = buildMarkerOptions(coordinate)
            newState.selectedCoordinate = coordinate
            newState.userCoordinate = query.userCoordinate
            newState.poiList = emptyList()
            newState.poiCount = 0
            newState.selectedPoi = null
            newState.addressResponse = addressResponse
            // Clearing queryCoordinate makes isSameAsSelected reject any result still in flight
            // from before this load.
            newState.queryCoordinate = null
        }

        setPageType(pageType)
        applySearchState(newSearchState)
        applySelectionState(newSelectionState)

        // The initial POI query runs only when the parameter supplied a coordinate.
        if (pageType == MapPickerTab.POINT_SELECTION && coordinate != null) {
            moveCamera(coordinate)
            queryPoi(coordinate.latitude, coordinate.longitude, true)
        }
        loadCurrentCity(query.userCoordinate)
        loaded = true
        loading = false
    }

    suspend fun loadCurrentCity(userCoordinate: MapCoordinate?) {
        if (userCoordinate == null) {
            return
        }
        if (userCoordinate.latitude == cachedLatitude && userCoordinate.longitude == cachedLatitude) {
            return
        }
        val cityName = MapPickerServiceImpl.resolveCity(userCoordinate.latitude, userCoordinate.longitude)
        // The resolved city name is applied on Main, where searchSuggestion later reads it.
        AppEntry.scope.launch(Dispatchers.Main) {
            searchState.cityName = cityName
        }
    }

    fun moveCamera(coordinate: MapCoordinate?) {
        if (coordinate == null) {
            return
        }
        // Moves the camera currently held in selectionState, which load may have replaced through
        // applySelectionState.
        selectionState.camera.moveTo(coordinate.latitude, coordinate.longitude, defaultZoom)
    }

    private fun buildMarkerOptions(coordinate: MapCoordinate?): AmapCamera {
        if (coordinate == null) {
            // With no coordinate the camera comes from AmapCamera.create(); otherwise a new camera
            // is placed on the coordinate at defaultZoom.
            return AmapCamera.create()
        }
        val camera = AmapCamera()
        camera.moveTo(coordinate.latitude, coordinate.longitude, defaultZoom)
        return camera
    }

    private fun buildAddressResponse(
        latitude: Double,
        longitude: Double,
        name: String,
        address: String?
    ): AddressQueryResponse {
        val displayAddress = address ?: ""
        // Coordinates become strings through Double.toString, e.g. 30.5 becomes "30.5". third and
        // primaryId are set empty, distance and type are 0, and a null address becomes "".
        val latitudeText = latitude.toString()
        val longitudeText = longitude.toString()
        return AddressQueryResponse(
            third = "",
            name = name,
            address = displayAddress,
            longitude = longitudeText,
            latitude = latitudeText,
            distance = 0,
            type = 0,
            primaryId = ""
        )
    }

    private fun cancelSearch() {
        // Does nothing when no task is pending.
        val task = searchJob ?: return
        TaskBridge.cancelTask(task)
        searchJob = null
    }

    private fun toAddressItems(
        latelyAddressList: List<AddressStreetAllSummaryLatelyResp>?
    ): List<MapPickerHistoryAddressOBO> {
        if (latelyAddressList.isNullOrEmpty()) {
            return emptyList()
        }
        val result = ArrayList<MapPickerHistoryAddressOBO>()
        for (item in latelyAddressList) {
            // A coordinate that does not parse becomes 0.0 rather than dropping the entry; a null
            // or empty input list gives an empty result.
            val latitude = item.latitude.toDoubleOrNull() ?: 0.0
            val longitude = item.longitude.toDoubleOrNull() ?: 0.0
            result.add(
                MapPickerHistoryAddressOBO(
                    name = item.name,
                    // a position with no street name reads as its arrival time and coordinates
                    address = item.name.ifBlank { "${item.arrivalTime} ${item.latitude}, ${item.longitude}".trim() },
                    latitude = latitude,
                    longitude = longitude
                )
            )
        }
        return result
    }

    private fun initModel() {
        // Performs the same load as reloadPage, launched in viewModelScope so that it is cancelled
        // with the ViewModel.
        viewModelScope.launch {
            val param = NavigationFacade.getParam(
                PageType.MAP_PICKER_PAGE
            ) as MapPickerParam?
            load(param, param != null)
        }
    }

    // ==================== 状态判断 ====================

    private fun isSameAsSelected(coordinate: MapCoordinate): Boolean {
        // Returns false when no query is recorded. Exact Double equality works here because the
        // same values that were stored are compared.
        val queried = selectionState.queryCoordinate ?: return false
        return queried.latitude == coordinate.latitude &&
                queried.longitude == coordinate.longitude
    }

    // ==================== 初始化与配置 ====================

    private fun applySearchState(state: SearchState) {
        // Each field is copied into the existing searchState instead of replacing the object.
        searchState.cityName = state.cityName
        searchState.searchText = state.searchText
        searchState.suggestions = state.suggestions
        searchState.historyList = state.historyList
        searchState.searchModel = state.searchModel
    }

    private fun applySelectionState(state: SelectionState) {
        // Each field is copied into the existing selectionState, including the reset
        // queryCoordinate.
        selectionState.mapProperties = state.mapProperties
        selectionState.mapUiSettings = state.mapUiSettings
        selectionState.camera = state.camera
        selectionState.selectedCoordinate = state.selectedCoordinate
        selectionState.userCoordinate = state.userCoordinate
        selectionState.poiList = state.poiList
        selectionState.poiCount = state.poiCount
        selectionState.selectedPoi = state.selectedPoi
        selectionState.addressResponse = state.addressResponse
        selectionState.queryCoordinate = state.queryCoordinate
    }
    
    /**
     * Placed after all property declarations, so every field above is initialised before initModel
     * starts loading.
     */
    init {
        initModel()
    }
}
