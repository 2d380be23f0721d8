package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 漫游消息（服务器）数据json字段Model */
@JsonClass(generateAdapter = true)
data class RoamSqlFileListBean(
    /** 推送消息文件列表 */
    @param:Json(name = "filePaths")
    val list: String? = null
)
