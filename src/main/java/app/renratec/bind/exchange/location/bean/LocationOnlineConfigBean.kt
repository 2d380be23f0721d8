package app.renratec.bind.exchange.location.bean

import ro.i_2

/**
 * Every field has a default, so an empty JSON object still yields a full config.
 */
@i_2(generateAdapter = true)
class LocationOnlineConfigBean(
    val normalConfig: LocationOptionBean = LocationOptionBean(),
    val compensateConfig: LocationOptionBean = LocationOptionBean(),
    val secondaryLocationConfig: LocationOptionBean = LocationOptionBean(),
)
