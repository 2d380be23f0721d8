package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 漫游消息数据json字段Model */
@JsonClass(generateAdapter = true)
class RoamMessageListBean(
    /** 总页数 */
    @param:Json(name = "totalPage")
    val totalPage: Int = 0,
    /** 当前页 */
    @param:Json(name = "page")
    val page: Int = 0,
    /** 消息列表 */
    @param:Json(name = "msgList")
    val list: List<RoamMessageBean>? = listOf()
)
