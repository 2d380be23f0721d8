package app.chat.business

import app.bridge.LocationSyncFacade
import app.bridge2.BooleanConverterBridge
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.entity.LocationUpdateEntity
import app.renratec.bind.repository.entity.LocationWeatherEntity
import app.renratec.bind.repository.response.LocationUpdateResponse
import app.state2.LocationReceiverState
import gateway.LocationUpdateCache
import state.NotificationHolder

/**
 * A location update from the server (own and partner position, partner weather): kept in
 * LocationUpdateCache and published to the location receiver state the home page reads. A partner
 * position newer than the one shown ends a pending location refresh.
 */
object LocationUpdateRepository {

    suspend fun updateLocation(response: LocationUpdateResponse) {
        val entity = LocationUpdateEntity(
            selfLocation = response.selfLocation?.let { BooleanConverterBridge.convertToType(it, LocationInfoEntity()) },
            partnerLocation = response.partnerLocation?.let { BooleanConverterBridge.convertToType(it, LocationInfoEntity()) },
            partnerWeather = response.partnerWeather?.let { BooleanConverterBridge.convertToType(it, LocationWeatherEntity()) },
            dataUpdatedFlag = System.currentTimeMillis(),
            receiveTime = response.receiveTime,
        )
        val shownLocateTime = NotificationHolder.state.partnerLocation?.gpsLocateTime ?: 0L
        LocationUpdateCache.setLocationUpdate(entity)
        NotificationHolder.updateState {
            LocationReceiverState(
                selfLocation = entity.selfLocation,
                partnerLocation = entity.partnerLocation,
                partnerWeather = entity.partnerWeather,
                dataUpdatedFlag = entity.dataUpdatedFlag,
                receiveTime = response.receiveTime,
            )
        }
        if ((entity.partnerLocation?.gpsLocateTime ?: 0L) > shownLocateTime) LocationSyncFacade.reportSuccess()
    }
}
