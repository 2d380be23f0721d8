package app.home.map

// 【地图控件】警示提示渲染模型：用于标记告警提示卡片的展示文案与按钮配置
data class HomeMapMarkerAlertTipsModel(
    val title: String = "",
    val content: String = "",
    val buttonText: String = "",
    val icon: String = "",
    val buttonColor: String = "",
    val buttonTextColor: String = "",
    val showWindow: Boolean = false
)
