/*
 * Holds the state of an address picker: initialize sets the starting mode and a reference
 * coordinate, selectSearchResult moves from search to the map, and confirmSelection stores the
 * chosen address and then emits a Confirm event.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.AddressQueryResponse
import ec.BaseViewModel
import gb.AddressEvent
import gb.AddressMode
import gb.AddressPickerState
import gb.LatLngCoordinate
import gb.SearchResult
import xc.sLogger
import java.util.concurrent.atomic.AtomicBoolean

class AddressCoordinatorServiceImpl() :
    BaseViewModel<AddressPickerState, Any>() {
    private val tag = "AddressCoordinatorServiceImpl"
    val firstLoad = AtomicBoolean(true)

    override fun createInitialState(): AddressPickerState {
        return AddressPickerState()
    }

    fun initialize(
        initialCoordinate: LatLngCoordinate?,
        forSelf: Boolean?,
        isClickToMap: Boolean
    ) {
        sLogger.info(tag, "initialize with coordinate: $initialCoordinate forSelf: $forSelf")
        // forSelf picks whose current coordinate is copied: true reads profileSelf, false reads
        // profileOther, and null leaves coordinate empty.
        val coordinate = when (forSelf) {
            null -> null
            true -> {
                val profileSelf = profileSelf().coordinateFlow().value
                LatLngCoordinate(profileSelf.latitude, profileSelf.longitude)
            }

            false -> {
                val profileOther = profileOther().coordinateFlow().value
                LatLngCoordinate(profileOther.latitude, profileOther.longitude)
            }
        }
        // The picker opens on the map when a starting coordinate is given, otherwise in search
        // mode.
        setState {
            it.copy(
                mode = if (initialCoordinate != null) AddressMode.MAP else AddressMode.SEARCH,
                initialCoordinate = initialCoordinate,
                coordinate = coordinate,
                isClickToMap = isClickToMap
            )
        }
    }

    fun onPageCreate() {
        // Only the first call while firstLoad is true logs; later calls do nothing.
        if (firstLoad.get()) {
            firstLoad.set(false)
            sLogger.info(tag, "onPageCreate - first time")
        }
    }

    fun selectSearchResult(result: SearchResult) {
        sLogger.info(tag, "selectSearchResult: ${result.title}")
        setState { it.copy(mode = AddressMode.MAP, searchResult = result) }
    }

    fun confirmSelection(address: AddressQueryResponse) {
        sLogger.info(tag, "confirmSelection: ${address.name}")
        // State is set before the event is sent, so anything reacting to Confirm can read the
        // address with isConfirmed already true.
        setState { it.copy(address = address, isConfirmed = true) }
        sendEvent(AddressEvent.Confirm)
    }
}
