/*
 * Continuous-location command whose interval defaults to 30; mode, nullable in the parent, is
 * required here.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LocationCommandContinuousLocationBean(
    val interval: Long = 30,
    mode: Int,
    source: String,
    result: Boolean
) : LocationCommandSourceBean(source, mode, result)
