package app.home.map

import enums.DotColor

// 【核心控件】地图标记点头像模型：封装头像、昵称、方向与颜色标识等配置
data class HomeMapMarkerProfileModel(
    val avatarUrl: String = "",
    val avatarPlaceholder: String = "",
    val nickname: String = "",
    val directionDegree: Float = 0f,
    val showDirection: Boolean = false,
    val dotFillColor: DotColor = DotColor.CYAN
)
