/*
 * Holds a card's title, number text and unit in private fields that can be read only through the
 * getters. Title and unit accept any type.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackDetailsCardItemIntent constructor(
        private var title: Any,
        private var number: String,
        private var unit: Any
) {
    fun getNumber() = number
    fun getTitle() = title
    fun getUnit() = unit
}
