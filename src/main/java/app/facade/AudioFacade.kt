package app.facade

import app.audio.AudioHelper
import enums.AudioCategory
import enums.AudioMode

/**
 * 语音门面 - 统一管理语音播放
 */
object AudioFacade {

    /**
     * Every call forwards to AudioHelper unchanged. The facade adds no state, checks or threading
     * of its own.
     */
    private val delegate = AudioHelper

    /**
     * Nullable result: null comes from the helper, and callers must not treat it as a loaded sound
     * id.
     */
    suspend fun loadSound(mode: AudioMode): Int?  = delegate.getModeCode(mode)

    /**
     * Returns Boolean?, so null is a third outcome besides played and not played.
     */
    suspend fun playRepeated(sound: String, repeatCount : Int, mode : AudioMode): Boolean?  = delegate.playSound(sound , repeatCount , mode)

    // ========== 状态检查 ==========
    fun isReady(): Boolean = delegate.isSpeakerModePreferred()

    fun isEnabled(): Boolean = delegate.isSpeakerPlayback()

    // ========== 音频播放 ==========
    fun getPlayingSound(): String = delegate.lastReport.orEmpty()

    suspend fun pause() = delegate.stopAllSuspend()

    suspend fun resume() = delegate.stopStreamSuspend()

    /**
     * Forwards the four callbacks unchanged; when and on which thread each one fires is decided by
     * the helper.
     */
    suspend fun playWithCallbacks(uri: String, onTips: () -> Unit, onPlay: () -> Unit, onError: (String) -> Unit, onComplete: () -> Unit) {
        delegate.playAudio(uri , onTips , onPlay , onError , onComplete)
    }

    // ========== 音频文件管理 ==========

    fun getSoundUrl(sound: String): String = delegate.getResourceUri(sound)

    fun resolveSoundPath(sound: String): String = delegate.resolveSoundFileName(sound)

    // ========== 配置管理 ==========
    suspend fun setSpeakerphone(isSpeaker: Boolean) {
        delegate.setSpeakerMode(isSpeaker)
    }

    fun canPlay(sound: String, mode: AudioMode): Boolean = delegate.prepareSound(sound, mode)

    fun isCategoryEnabled(category: AudioCategory): Boolean = delegate.setAudioCategory(category)

}
