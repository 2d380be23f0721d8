package m7

import android.app.Application
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.launch.AddressStreet
import app.launch.AddressTag
import app.renratec.bind.repository.request.AddressStreetAllRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequest
import app.renratec.bind.repository.request.AddressStreetSaveRequestStreet
import app.renratec.bind.repository.request.AddressStreetSaveRequestTag
import app.renratec.bind.repository.request.AddressTagSaveRequest
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import k7.AddressItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import enums.ResultCode

/**
 * The custom-address page: the suggestion list (recent places of the label's owner from /address/streetAll until
 * something is typed), the map's centre as the chosen point, and the save of the label's place (/address/tagSaveV2
 * for a label not saved yet, then /address/streetSave).
 */
class AddressViewModel(application: Application) : AndroidViewModel(application) {
    val addressList = MutableLiveData<List<AddressItem>>()
    var defaultAddressList: List<AddressItem> = emptyList()
        private set

    /** The place's name, the page's input field (bound by the layout). */
    val addressName = ObservableField<String>("")

    private var map: AMap? = null
    private var latitude = 0f
    private var longitude = 0f

    fun initLover(lover: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = AddressStreet.getAllStreets(AddressStreetAllRequest(forSelf = !lover))
            val lately = result.data?.summary?.latelyAddressList.orEmpty()
            defaultAddressList = lately.mapNotNull { place ->
                val lat = place.latitude.toFloatOrNull() ?: return@mapNotNull null
                val lng = place.longitude.toFloatOrNull() ?: return@mapNotNull null
                AddressItem().apply {
                    restName.set(place.name)
                    latitude = lat
                    longitude = lng
                }
            }
            addressList.postValue(defaultAddressList)
        }
    }

    fun bindMap(aMap: AMap) {
        map = aMap
    }

    /** Takes the point as the chosen place and centres the map on it (a map already there is left alone). */
    fun moveCamera(lover: Boolean, latitude: Float, longitude: Float, zoom: Float = 15f) {
        this.latitude = latitude
        this.longitude = longitude
        val map = map ?: return
        val target = map.cameraPosition.target
        if (target.latitude.toFloat() != latitude || target.longitude.toFloat() != longitude) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude.toDouble(), longitude.toDouble()), zoom))
        }
    }

    /** Saves the chosen place under the label ([labelId] "0": the label is saved first); [onSaved] runs on success. */
    fun saveAddress(lover: Boolean, label: String, labelId: String, addressId: Int, onSaved: () -> Unit) {
        val name = addressName.get().orEmpty()
        viewModelScope.launch(Dispatchers.IO) {
            var tagId = labelId.toLongOrNull()?.takeIf { it != 0L }
            var message: String? = null
            if (tagId == null) {
                val saved = AddressTag.saveTag(AddressTagSaveRequest(forSelf = !lover, name = label, icon = ""))
                tagId = saved.data?.tag?.id
                if (saved.code != ResultCode.SUCCESS.code || tagId == null) message = saved.msg
            }
            if (tagId != null) {
                val street = AddressStreetSaveRequestStreet(
                    primaryId = addressId.takeIf { it != Int.MAX_VALUE }?.toLong(),
                    name = name, longitude = longitude.toString(), latitude = latitude.toString(), third = ""
                )
                val result = AddressStreet.saveStreet(AddressStreetSaveRequest(!lover, AddressStreetSaveRequestTag(tagId, ""), street))
                if (result.code != ResultCode.SUCCESS.code) message = result.msg
            }
            withContext(Dispatchers.Main) {
                if (message == null) onSaved() else Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
