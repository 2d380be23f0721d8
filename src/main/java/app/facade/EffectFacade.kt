package app.facade

import app.audio.EffectHelper
import app.dualcamera.FullScreenEffectPlay

/**
 * 音效门面 - 统一管理音效
 */
object EffectFacade {

    /**
     * Forwards to EffectHelper. release is not suspending, unlike the playback calls.
     */
    private val delegate = EffectHelper

    fun isPlaying(): Boolean = delegate.isPlaying()

    fun release() = delegate.release()
    suspend fun playEffect(effectId: String) = delegate.playEffect(effectId)

    suspend fun stop() = delegate.stop()

    suspend fun preload() = delegate.preload()

    /**
     * The effect configuration is handed straight to the helper without being checked here.
     */
    suspend fun applyConfig(config: FullScreenEffectPlay) {
        delegate.applyConfig(config)
    }
}
