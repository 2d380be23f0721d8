/*
 * Plays full-screen effects one at a time: the playing one is ProfileStore's activeEffect, and
 * requests that cannot start yet wait in a first-in first-out list. The queue moves on only
 * through onEffectFinished with the active id or through resume, and each of these takes the head
 * of the list. pause drops the playing effect without putting it back in the queue, and holds the
 * queue until resume.
 */
package app.audio

import app.dualcamera.FullScreenEffectPlay
import app.renratec.bind.app.AppEntry
import gc.ProfileStore
import app.toast.RootOverlayFullScreenEffectState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object FullScreenEffectHelperImpl {
    private var enabled = true
    private var pendingEffects: List<FullScreenEffectPlay> = emptyList()

    val hasActiveEffect: Boolean
        get() = ProfileStore.getValue().activeEffect != null

    val hasPendingWork: Boolean
        get() = hasActiveEffect || pendingEffects.isNotEmpty()

    suspend fun pause() {
        enabled = false
        if (ProfileStore.getValue().activeEffect != null) {
            clearCurrentEffect()
        }
    }

    suspend fun resume() {
        enabled = true
        showNext()
    }

    suspend fun enqueueEffect(effect: FullScreenEffectPlay) {
        if (!enabled || hasActiveEffect) {
            pendingEffects = (pendingEffects + effect)
            return
        }
        startEffect(effect)
    }

    suspend fun onEffectFinished(effectId: String) {
        // A finish report for any other id, such as a late one arriving after pause or reset, is
        // ignored so that it cannot end a newer effect.
        if (ProfileStore.getValue().activeEffect?.effectId != effectId) return
        clearCurrentEffect()
        showNext()
    }

    /**
     * Clears the queue and the playing effect but leaves enabled unchanged.
     */
    fun reset() {
        pendingEffects = emptyList()
        clearCurrentEffect()
    }

    // Takes the next queued effect only while enabled and nothing is playing
    private suspend fun showNext() {
        if (!enabled || hasActiveEffect) return
        val next = pendingEffects.firstOrNull() ?: return
        pendingEffects = pendingEffects.drop(1)
        startEffect(next)
    }

    private suspend fun startEffect(effect: FullScreenEffectPlay) {
        if (!enabled) {
            pendingEffects = (pendingEffects + effect)
            return
        }

        // The store update runs on the default dispatcher and completes before this returns, so
        // hasActiveEffect is true right after this returns.
        withContext(Dispatchers.Default) {
            ProfileStore.update { RootOverlayFullScreenEffectState(effect) }
        }
    }

    fun clearCurrentEffect() {
        ProfileStore.update { state -> state.copy(null) }
    }
}
