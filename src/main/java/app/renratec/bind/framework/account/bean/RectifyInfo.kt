package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

/**
 *  人员纠偏信息
 */
@JsonClass(generateAdapter = true)
data class RectifyInfo(
    val id: String = "",
    var name: String = "",
    var address: String = "",
    var rectify_status: Boolean = false
)
