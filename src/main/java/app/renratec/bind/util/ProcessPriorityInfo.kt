/*
 * Describes one thread's scheduling state, with its process ids, priority and optional oomAdj,
 * importance and nice values.
 */
package app.renratec.bind.util

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProcessPriorityInfo(
    val pid: Int,
    val tid: Int,
    val threadPriority: Int,
    val oomAdj: Int?,
    val importance: Int?,
    val nicePriority: Int?,
    val processName: String
)
