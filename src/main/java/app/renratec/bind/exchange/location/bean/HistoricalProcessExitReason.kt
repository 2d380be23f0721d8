/*
 * Holds one recorded process exit for JSON: its code and reason, process identity, importance and
 * memory sizes. Only desc may be omitted, defaulting to null.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HistoricalProcessExitReason(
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
    val pss: Long, //Proportional Set Size
    val rss: Long, //Resident Set Size
    val totalMem: Long,
)
