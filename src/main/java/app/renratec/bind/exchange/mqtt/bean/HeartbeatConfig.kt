package app.renratec.bind.exchange.mqtt.bean

import ro.i_2

/**
 * With no "enable" key in the JSON, the generated adapter yields enable = false.
 */
@i_2(generateAdapter = true)
class HeartbeatConfig(val enable: Boolean = false)
