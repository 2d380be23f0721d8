/*
 * Moshi-serializable holder for a notification style name, which defaults to "Normal".
 */
package app.renratec.bind.singleton

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomNotificationStyleBean(
    val style: String = "Normal"
)
