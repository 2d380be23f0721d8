package app.share

/**
 * 系统分享读取操作业务对象
 */
data class SystemShareReadOBO(
    val textList: List<String>,
    val imagePathList: List<String>,
)
