package app.renratec.bind.module.liveactivity

import com.squareup.moshi.JsonClass

/**
 * Defaults apply to fields missing from the JSON; an explicit JSON null still overrides them with
 * null.
 */
@JsonClass(generateAdapter = true)
data class LiveActivityBean constructor(

    /**昵称*/
    var nickname: String? = "未知",
    /**地址*/
    var street: String? = "神秘的角落",
    /**地址*/
    var streetV2: String? = "神秘的角落",
    /**距离前缀*/
    var distancePrefix: String? = "相距",
    /**距离*/
    var distanceContent: String? = "--km",
    /**天数*/
    var daysStr: String? = "在一起--天",
    /**天气*/
    var weather: String? = "阴",
    /**温度*/
    var temp: String? = "--",
    /**城市*/
    var city: String? = "未知",
    /**是否充电*/
    var isCharging: String? = null,
    /**是否正在播放*/
    var isPlaying: String? = null,
    /**手机前缀*/
    var phonePrefix: String? = "",
    /**手机*/
    var phoneContent: String? = "未知",
    /**手机后缀*/
    var phoneSuffix: String? = "",
    /**步数前缀*/
    var stepPrefix: String? = "",
    /**步数*/
    var stepContent: String? = null,
    /**步数后缀*/
    var stepSuffix: String? = "",
    /**电量前缀*/
    var powerPrefix: String? = "",
    /**电量*/
    var powerContent: String? = null,
    /**电量后缀*/
    var powerSuffix: String? = "",
    /**网络前缀*/
    var netPrefix: String? = "",
    /**网络*/
    var netContent: String? = "未知",
    /**网络后缀*/
    var netSuffix: String? = "",
    /**网络V2*/
    var netContentV2: String? = "未知",
    /**运动状态*/
    var moveStatus: String? = null,
)
