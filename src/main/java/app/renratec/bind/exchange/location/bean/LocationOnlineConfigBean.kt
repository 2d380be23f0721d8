/*
 * Groups three LocationOptionBean settings (normal, compensate and secondary), each defaulting to
 * a new LocationOptionBean when its argument is omitted.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationOnlineConfigBean(
    val normalConfig: LocationOptionBean = LocationOptionBean(),
    val compensateConfig: LocationOptionBean = LocationOptionBean(),
    val secondaryLocationConfig: LocationOptionBean = LocationOptionBean(),
)
