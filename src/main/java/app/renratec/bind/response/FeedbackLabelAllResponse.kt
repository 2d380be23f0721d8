/*
 * Holds one feedback label read from JSON: a nullable id, label and input placeholder, plus seven
 * boolean flags that default to false when the JSON omits them.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackLabelAllResponse(
        val id: Int?,
        val label: String?,
        val inputPlaceholder: String?,
        val showRadio: Boolean = false,
        val showInput: Boolean = false,
        val showSelectLocation: Boolean = false,
        val showSnapshot: Boolean = false,
        val useHomeSnapshot: Boolean = false,
        val showSelectStartingTime: Boolean = false,
        val showSelectArrivalTime: Boolean = false)
