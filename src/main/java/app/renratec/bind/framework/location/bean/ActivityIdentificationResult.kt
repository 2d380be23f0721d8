/*
 * Immutable pair of a time and an optional name, with time defaulting to -1, read and written as
 * JSON through Moshi.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityIdentificationResult(val time: Long = -1, val name: String? = null)
