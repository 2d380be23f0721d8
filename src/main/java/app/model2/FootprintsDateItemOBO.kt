package app.model2

/**
 * 时间轴节点。
 */
data class FootprintsDateItemOBO(
    val date: String,
    val week: String,
    val day: String,
    val month: String,
    val startTs: Long,
    val endTs: Long,
    val isQueryDate: Boolean,
)
