package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonClass

/**
 * 小报花配置JavaBean实体类
 */
@JsonClass(generateAdapter = true)
data class SmallReportConfig(
     var config: SmallReportConfigInfo = SmallReportConfigInfo()
)
