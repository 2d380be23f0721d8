/*
 * Carries one process exit record: its code and reason, a timestamp, process and uid values,
 * importance and memory figures; only desc is optional.
 */
package app.renratec.bind.util.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class LastExitReasonGetOBO(
    val code: Int,
    val reason: String,
    val desc: String? = null,
    val timestamp: Long,
    val pid: Int,
    val status: Int,
    val realUid: Int,
    val packageUid: Int,
    val processName: String,
    val importance: Int,
    val pss: Long,
    val rss: Long,
    val totalMem: Long,
)
