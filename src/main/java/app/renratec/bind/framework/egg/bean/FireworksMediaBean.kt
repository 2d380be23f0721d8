/*
 * Plain holder for an audio source and a shake setting, each paired with a float intensity.
 */
package app.renratec.bind.framework.egg.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FireworksMediaBean(
    val localAudioSource: String,
    val audioIntensity: Float,
    val shakeType: String,
    val shakeIntensity: Float
)
