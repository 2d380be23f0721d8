/*
 * One log entry whose five string fields are all required, with no defaults.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityLogItem(
    val ts: String,
    val title: String,
    val content: String,
    val img: String,
    val smallImg: String,
)
