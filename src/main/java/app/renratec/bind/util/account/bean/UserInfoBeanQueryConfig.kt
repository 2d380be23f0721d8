package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 用户查询配置
 */
@JsonClass(generateAdapter = true)
data class UserInfoBeanQueryConfig(
    val mode: Int = 1,
    val api: Int = 1,
)
