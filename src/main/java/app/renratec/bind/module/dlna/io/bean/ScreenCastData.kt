/*
 * Wraps the list of screen-cast entries; an absent list defaults to an empty mutable list.
 */
package app.renratec.bind.module.dlna.io.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScreenCastData(
    val list: List<ScreenCastBean> = mutableListOf()
)
