package app.facade

import app.audio.FullScreenEffectHelperImpl
import app.dualcamera.FullScreenEffectPlay

/**
 * 音效门面 - 统一管理音效
 */
object EffectFacade {

    /**
     * Forwards to FullScreenEffectHelperImpl under other names: playEffect reports the effect's
     * end, stop/preload pause/resume the queue, release drops it. release is not suspending.
     */
    private val delegate = FullScreenEffectHelperImpl

    fun isPlaying(): Boolean = delegate.hasActiveEffect

    fun release() = delegate.reset()
    suspend fun playEffect(effectId: String) = delegate.onEffectFinished(effectId)

    suspend fun stop() = delegate.pause()

    suspend fun preload() = delegate.resume()

    /**
     * The effect configuration is handed straight to the helper without being checked here.
     */
    suspend fun applyConfig(config: FullScreenEffectPlay) {
        delegate.enqueueEffect(config)
    }
}
