package util

import enums.LockScene
import enums.NetworkType
import enums.NetworkScene
import enums.ScenarioType
import enums.TrafficScene
import enums.WeatherType
import tracking.MotionStatus

/**
 * 场景资源映射工具
 * 根据场景类型和状态映射到对应的图标资源 key
 */
object SceneResourceMapper {

    /**
     * 获取网络状态图标资源 key
     * @param networkType 网络类型
     * @param scene 场景类型
     * @param hasPartner 是否存在 partner，不存在时首页固定使用 WiFi 图标
     * @return 图标资源 key
     */
    fun getNetworkHintKey(networkType: NetworkType, scene: NetworkScene, hasPartner: Boolean): String {
        // The when is exhaustive over NetworkScene, so adding a scenario fails to compile until a
        // key is chosen here.
        return when (scene) {
            NetworkScene.HOME -> {
                // Without a partner the home screen always shows the WiFi icon, whatever the
                // network type.
                if (!hasPartner) {
                    "home_phone_networkwifi"
                } else {
                    // Any network type other than NETWORK_WIFI, including unknown ones, maps to
                    // the cellular icon.
                    if (networkType == NetworkType.NETWORK_WIFI) {
                        "home_phone_networkwifi"
                    } else {
                        "home_phone_networkcellular"
                    }
                }
            }

            NetworkScene.SAFETY -> {
                // The safety scene ignores hasPartner and maps any non-WiFi type to cellular.
                if (networkType == NetworkType.NETWORK_WIFI) {
                    "external_network_wifi"
                } else {
                    "external_network_cellular"
                }
            }
        }
    }


    /**
     * 根据锁屏状态和场景映射屏幕图标（首页、通知、灵动岛、悬浮窗）
     * @param isScreenLocked 是否锁屏
     * @param scene 场景类型
     * @return 图标资源 key
     */
    fun getScreenIconKey(isScreenLocked: Boolean, scene: LockScene): String {
        return when (scene) {
            LockScene.HOME -> {
                // Locked maps to "screenoff" on the home screen but to "phonenotusing" in the
                // safety views.
                if (isScreenLocked) "home_phone_screenoff" else "home_phone_screenon"
            }

            // Notification, island and float all share one key, so every safety surface shows the
            // same phone icon.
            LockScene.SAFETY_NOTIFICATION,
            LockScene.SAFETY_ISLAND,
            LockScene.SAFETY_FLOAT -> {
                if (isScreenLocked) "external_icon_phonenotusing" else "external_icon_phoneusing"
            }
        }
    }

    /**
     * 行动状态
     */
    fun getTrafficIconKey(traffic: MotionStatus, scene:TrafficScene): String {
        return when (scene) {
            TrafficScene.SAFEWATCH_NOTIFICATION,
            TrafficScene.SAFEWATCH_ISLAND,
            TrafficScene.SAFEWATCH_FLOAT -> {
                // Any other motion status falls back to the walking icon rather than failing.
                when (traffic) {
                    MotionStatus.WALKING ->"external_icon_walking"
                    MotionStatus.CYCLING ->"external_icon_cycling"
                    MotionStatus.AUTOMOTIVE ->"external_icon_car"
                    MotionStatus.STATIC ->"external_icon_pin"
                    else -> "external_icon_walking"
                }
            }
        }
    }

    /**
     * 麦克风开关状态映射
     * @param isMicrophoneDisabled 麦克风是否关闭
     * @return 图标资源 key
     */
    fun getMicrophoneIconKey(isMicrophoneDisabled: Boolean): String {
        return if (isMicrophoneDisabled) {
            "voicecall_microphoneoff"
        } else {
            "voicecall_microphoneon"
        }
    }

    /**
     * 扬声器开关状态映射
     * @param isSpeakerDisabled 扬声器是否关闭
     * @return 图标资源 key
     */
    fun getSpeakerIconKey(isSpeakerDisabled: Boolean): String {
        return if (isSpeakerDisabled) {
            "voicecall_speakeroff"
        } else {
            "voicecall_speakeron"

        }
    }

    /**
     * 天气状态映射
     * @param weatherType 天气类型
     * @return 图标资源 key
     */
    fun getWeatherIconKey(weatherType: String?): String {
        // A null weather type becomes the empty string and, unless a WeatherType value matches it,
        // gets the overcast fallback.
        return when (weatherType ?: "") {
            WeatherType.SUNNY.value -> "home_weather_sunny"
            WeatherType.CLOUDY.value -> "home_weather_cloudy"
            WeatherType.OVERCAST.value -> "home_weather_overcast"
            WeatherType.RAINY.value -> "home_weather_rainy"
            WeatherType.SNOWY.value -> "home_weather_snowy"
            else -> "home_weather_overcast"
        }
    }

}
