/*
 * Immutable record of app activity state that Moshi can map; every field has a default, and three
 * are nullable.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MqttCoupleAppStatusBean(val  appActive : Boolean = false ,val lastActiveTime:Long = 0,
                                   val uid : Long?=null , val enterPageTime: Long?=null,val pageName : String?=null)
