package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

// 足迹地点数据bean对象
@JsonClass(generateAdapter = true)
data class FootmarkBean(
    val location: String,
    val locatetime: Long,
    val longitude: Float,
    val latitude: Float,
    val street: String,
    val address: String
)
