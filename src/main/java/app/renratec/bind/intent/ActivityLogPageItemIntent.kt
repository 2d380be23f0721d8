/*
 * Pairs a dateStr with a mutable list of entries; both default to empty.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityLogPageItemIntent(
    var dateStr: String = "",
    var list: MutableList<ActivityLogPageItemActivityLogIntent> = mutableListOf(),
)
