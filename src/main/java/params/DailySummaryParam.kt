package params

/**
 * 每日总结路由参数
 */
data class DailySummaryParam(
    var timestamp:Long? = null
):PageParam{
}
