package app.renratec.bind.util.obo

import com.squareup.moshi.JsonClass
import enums.ProcessState

/**
 * 进程信息对象。
 */
@JsonClass(generateAdapter = true)
data class ProcessInfoOBO(
    val pid: Int?,
    val processName: String?,
    val threadPriority: Int?,
    val oomAdj: Int?,
    val importance: Int?,
    val nicePriority: Int?,
    val processState: ProcessState,
    val processStateCode: Int?,
    val memoryUsedBytes: Long?,
    val memoryTotalBytes: Long?,
    val memoryUsedRatio: Double?,
)
