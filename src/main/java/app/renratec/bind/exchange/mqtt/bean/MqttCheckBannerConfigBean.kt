/*
 * Holds a count and a float interval, both defaulting to five.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttCheckBannerConfigBean(val count: Int = 5, val interval: Float = 5F) {}
