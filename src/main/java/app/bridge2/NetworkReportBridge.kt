package app.bridge2

import enums.LockScene
import enums.NetworkType
import enums.NetworkScene
import enums.ScenarioType
import enums.TrafficScene

import tracking.MotionStatus

import util.SceneResourceMapper

/**
 * Each builder returns a scene resource key from SceneResourceMapper, not a report.
 */
object NetworkReportBridge {
    private val delegate: SceneResourceMapper = SceneResourceMapper

    /**
     * The key depends on all three arguments together.
     */
    fun getNetworkHintKey(networkType: NetworkType, scene: NetworkScene, hasPartner: Boolean): String =
        delegate.getNetworkHintKey(networkType, scene, hasPartner)

    fun getScreenIconKey(isScreenLocked: Boolean, scene: LockScene): String =
        delegate.getScreenIconKey(isScreenLocked, scene)

    fun getTrafficIconKey(traffic: MotionStatus, scene: TrafficScene): String =
        delegate.getTrafficIconKey(traffic, scene)

    fun getMicrophoneIconKey(isMicrophoneDisabled: Boolean): String =
        delegate.getMicrophoneIconKey(isMicrophoneDisabled)

    fun getSpeakerIconKey(isSpeakerDisabled: Boolean): String =
        delegate.getSpeakerIconKey(isSpeakerDisabled)

    /**
     * Returns a weather icon key for the given type, which may be null.
     */
    fun getWeatherIconKey(type: String?): String =
        delegate.getWeatherIconKey(type)
}
