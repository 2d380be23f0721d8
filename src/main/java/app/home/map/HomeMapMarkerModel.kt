package app.home.map

import app.amap.AmapCoordinateCBO

// 【核心控件】地图标记点渲染模型：组合标记点的头像、气泡、告警提示等配置
data class HomeMapMarkerModel(
    val markerId: String = "",
    val coordinate: AmapCoordinateCBO = AmapCoordinateCBO(),
    val profile: HomeMapMarkerProfileModel = HomeMapMarkerProfileModel(),
    val miniBubble: HomeMapMiniBubbleModel = HomeMapMiniBubbleModel(),
    val alertTips: HomeMapMarkerAlertTipsModel = HomeMapMarkerAlertTipsModel(),
    val accuracyCircle: HomeMapAccuracyCircleModel = HomeMapAccuracyCircleModel(),
    val isHighZIndex: Boolean = false,
    val isHighPlaceHolderZIndex: Boolean = false,
    val showMarker: Boolean = false,
    val showFloatingAnimation: Boolean = false,
    val floatingAnimationEmoji: String = "",
    val phonePickup: HomeMapPhonePickupModel = HomeMapPhonePickupModel(),
    val realTimeMobility: HomeMapRealTimeMobilityModel = HomeMapRealTimeMobilityModel()
)
