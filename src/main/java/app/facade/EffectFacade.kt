package app.facade

import app.audio.FullScreenEffectHelperImpl
import app.dualcamera.FullScreenEffectPlay

/**
 * 音效门面 - 统一管理音效
 */
object EffectFacade {

    /**
     * Forwards to FullScreenEffectHelperImpl; release drops the queue and is not suspending.
     */
    private val delegate = FullScreenEffectHelperImpl

    fun isPlaying(): Boolean = delegate.hasActiveEffect

    fun release() = delegate.reset()
    suspend fun onEffectFinished(effectId: String) = delegate.onEffectFinished(effectId)

    suspend fun pause() = delegate.pause()

    suspend fun resume() = delegate.resume()

    /**
     * The effect configuration is handed straight to the helper without being checked here.
     */
    suspend fun enqueueEffect(config: FullScreenEffectPlay) {
        delegate.enqueueEffect(config)
    }
}
