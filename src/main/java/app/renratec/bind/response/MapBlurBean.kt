/*
 * Holds a blur visibility flag and alpha, both defaulting when absent.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapBlurBean(
    val isShow: Boolean = false,
    val alpha: Float = 0f,
)
