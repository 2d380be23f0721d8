package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.launch.MapPickerServiceImpl
import app.renratec.bind.repository.response.AddressQueryResponse
import com.amap.api.maps.model.LatLng
import enums.MapScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ServiceItem
import model.SuggestionItem

/**
 * The feedback's place picker (AddressSelectActivity): where the map goes, the known places near its centre once it
 * stops (the server's /address/query through the map picker's service, nearest first, the first one chosen), the
 * chosen place, the search field's text and its suggestions.
 */
class AddressSelectViewModel : ViewModel() {
    private val addressText = MutableLiveData<String?>()
    private val searchVisible = MutableLiveData(true)
    private val suggestions = MutableLiveData<List<SuggestionItem>>()
    private val services = MutableLiveData<List<ServiceItem>>()
    private val name = MutableLiveData<String?>()
    private val address = MutableLiveData<String?>()
    private val cameraZoom = MutableLiveData<Float>()

    private var targetLatitude = 0.0
    private var targetLongitude = 0.0
    private var zoom = DEFAULT_ZOOM
    private var centerLatitude = 0.0
    private var centerLongitude = 0.0
    private var insertNamed = false
    private var selected: ServiceItem? = null
    private var queryJob: Job? = null

    /** The search field's text. */
    fun addressText(): LiveData<String?> = addressText

    fun setAddressText(text: String) {
        addressText.value = text
    }

    /** False switches the page to searching; it starts on the map's places. */
    fun searchVisible(): LiveData<Boolean> = searchVisible

    fun suggestionsLive(): MutableLiveData<List<SuggestionItem>> = suggestions

    /** With nothing typed, the suggestions are the places near the map's centre. */
    fun defaultSuggestions(): List<SuggestionItem> = services.value.orEmpty().map { place ->
        SuggestionItem().apply {
            restName.set(place.name.get())
            address.set(place.address.get())
            showAddress.set(true)
            latitude = place.latitude.toFloat()
            longitude = place.longitude.toFloat()
        }
    }

    fun servicesLive(): LiveData<List<ServiceItem>> = services

    fun nameLive(): LiveData<String?> = name

    fun addressLive(): LiveData<String?> = address

    /** A zoom above 0: the map is to go to [targetLatLng] at [targetZoom]. */
    fun cameraZoomLive(): LiveData<Float> = cameraZoom

    fun updateLatitude(latitude: Double) {
        targetLatitude = latitude
    }

    fun updateLongitude(longitude: Double) {
        targetLongitude = longitude
    }

    /** Sends the map to the given point. */
    fun loadLocation() {
        cameraZoom.value = zoom
    }

    /** Set: at the map's next stop the place named in the search field (the feedback's place) heads the list. */
    fun setInitialFlag(initial: Boolean) {
        insertNamed = initial
    }

    /** A picked suggestion: the map goes there, and the place named in the search field heads the list. */
    fun moveCamera(latitude: Float, longitude: Float) {
        targetLatitude = latitude.toDouble()
        targetLongitude = longitude.toDouble()
        insertNamed = true
        cameraZoom.value = zoom
    }

    fun targetLatLng(): LatLng = LatLng(targetLatitude, targetLongitude)

    fun targetZoom(): Float = zoom

    fun selectService(item: ServiceItem) {
        selected = item
        name.value = item.name.get()
        address.value = item.address.get()
    }

    /** The chosen place's point; with none, the map's centre. */
    fun selectedLatitude(): Double = selected?.latitude ?: centerLatitude

    fun selectedLongitude(): Double = selected?.longitude ?: centerLongitude

    /** The map stopped: the known places near its centre are asked for; the answer for an earlier stop is dropped. */
    fun onCameraChanged(latitude: Double, longitude: Double, zoom: Float) {
        centerLatitude = latitude
        centerLongitude = longitude
        this.zoom = zoom
        val insert = insertNamed
        insertNamed = false
        queryJob?.cancel()
        // Started after the current event, so a picked suggestion's name is in the search field by then.
        queryJob = viewModelScope.launch(Dispatchers.Main) {
            val named = addressText.value?.takeIf { insert && it.isNotBlank() }?.let {
                AddressQueryResponse(null, it, "", longitude.toString(), latitude.toString(), 0, 0, "")
            }
            val result = withContext(Dispatchers.IO) {
                MapPickerServiceImpl.queryPOI(MapScene.SEARCH, latitude, longitude, named != null, named)
            }
            val items = result.poiList.map { place ->
                ServiceItem().also { item ->
                    item.name.set(place.name)
                    item.address.set(place.address)
                    item.latitude = place.latitude.toDoubleOrNull() ?: 0.0
                    item.longitude = place.longitude.toDoubleOrNull() ?: 0.0
                }
            }
            selected = items.firstOrNull()?.apply { checked.set(true) }
            name.value = selected?.name?.get()
            address.value = selected?.address?.get()
            services.value = items
        }
    }

    private companion object {
        const val DEFAULT_ZOOM = 17f
    }
}
