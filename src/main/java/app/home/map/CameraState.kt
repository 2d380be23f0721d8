/*
 * Holds the Compose state for weather, location info, address text and rain level. Each starts as
 * a default entity, an empty string or RainLevel.NONE.
 */
package app.home.map

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.renratec.bind.repository.entity.LocationInfoEntity
import app.renratec.bind.repository.entity.LocationWeatherEntity
import enums.RainLevel

class CameraState {
    var weather by mutableStateOf(LocationWeatherEntity())
    var locationInfo by mutableStateOf(LocationInfoEntity())
    var address by mutableStateOf("")
    var weatherType by mutableStateOf(RainLevel.NONE)
}
