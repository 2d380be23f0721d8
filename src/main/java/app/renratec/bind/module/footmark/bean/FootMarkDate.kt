/*
 * Holds the string parts of a date, each nullable, for Moshi JSON conversion.
 */
package app.renratec.bind.module.footmark.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootMarkDate(
    val date: String?,
    val year: String?,
    val month: String?,
    val day: String?,
    val week: String?
)
