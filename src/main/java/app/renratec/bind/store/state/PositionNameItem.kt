/*
 * Holds four strings for one position entry; head alone is mutable.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PositionNameItem(
	val body: String = "",
	var head: String = "",
	val title: String = "",
	val icon: String = ""
)
