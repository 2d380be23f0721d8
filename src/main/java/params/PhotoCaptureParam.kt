package params

/**
 * 拍照页面路由参数。
 */
data class PhotoCaptureParam(
    val actionParams: String?,
): PageParam
