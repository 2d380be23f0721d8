/*
 * Immutable snapshot of self location, partner location and partner weather, plus an update flag
 * and receive time.
 */
package app.state2

import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.entity.LocationWeatherEntity

/**
 * All three entities are null by default and both Long fields start at zero.
 */
data class LocationReceiverState(
    val selfLocation: LocationInfoEntity? = null,
    val partnerLocation: LocationInfoEntity? = null,
    val partnerWeather: LocationWeatherEntity? = null,
    val dataUpdatedFlag: Long = 0L,
    val receiveTime: Long = 0L
)
