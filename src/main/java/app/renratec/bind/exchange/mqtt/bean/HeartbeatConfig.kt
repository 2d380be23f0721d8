/*
 * Holds one heartbeat switch, off by default, read and written through Moshi.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HeartbeatConfig(val enable: Boolean = false)
