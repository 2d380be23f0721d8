/*
 * Forwards audio playback, stop, speaker-mode and category calls one-to-one to the AudioHelper
 * singleton. It adds no state or checks of its own. Every method reaches the same helper object,
 * and the facade holds nothing between calls.
 */
package app.facade

import app.audio.AudioHelper
import enums.AudioCategory
import enums.AudioMode

/**
 * 语音门面 - 统一管理语音播放
 */
object AudioFacade {

    private val delegate = AudioHelper

    suspend fun getVolumePercent(mode: AudioMode): Int?  = delegate.getVolumePercent(mode)

    /**
     * Returns playSound's nullable result unchanged, so callers can still tell null apart from
     * false.
     */
    suspend fun playRepeated(sound: String, repeatCount : Int, mode : AudioMode): Boolean?  = delegate.playSound(sound , repeatCount , mode)

    // ========== 状态检查 ==========
    fun isSpeakerModePreferred(): Boolean = delegate.isSpeakerModePreferred()

    fun isSpeakerPlayback(): Boolean = delegate.isSpeakerPlayback()

    // ========== 音频播放 ==========
    fun getLastPlayErrorReport(): String = delegate.lastReport.orEmpty()

    /**
     * Suspends until the helper's stopAllSuspend returns.
     */
    suspend fun stopAll() = delegate.stopAllSuspend()

    suspend fun stopStream() = delegate.stopStreamSuspend()

    suspend fun playWithCallbacks(uri: String, onTips: () -> Unit, onPlay: () -> Unit, onError: (String) -> Unit, onComplete: () -> Unit) {
        // The four callbacks are passed in the same order that playAudio takes them.
        delegate.playAudio(uri , onTips , onPlay , onError , onComplete)
    }

    // ========== 音频文件管理 ==========

    fun getResourceUri(sound: String): String = delegate.getResourceUri(sound)

    fun resolveSoundFileName(sound: String): String = delegate.resolveSoundFileName(sound)

    // ========== 配置管理 ==========
    suspend fun setSpeakerphone(isSpeaker: Boolean) {
        delegate.setSpeakerMode(isSpeaker)
    }

    fun prepareSound(sound: String, mode: AudioMode): Boolean = delegate.prepareSound(sound, mode)

    fun setAudioCategory(category: AudioCategory): Boolean = delegate.setAudioCategory(category)

}
