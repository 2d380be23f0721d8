/*
 * Forwards loading-indicator show, update and hide calls to LoadingHelperImpl.
 */
package app.facade

import app.audio.LoadingHelperImpl

/**
 * Toast门面 - 统一管理Toast
 */
object ToastFacade {

    /**
     * Thin pass-through to LoadingHelperImpl (the loading toast).
     */
    private val delegate = LoadingHelperImpl

    suspend fun showLoading(message: String?, showTimeMs: Long?) {
        delegate.show(message, showTimeMs)
    }
    suspend fun updateLoadingMessage(message: String) {
        delegate.update(message)
    }
    suspend fun hideLoading() {
        // Hides through hideWithMinimumDelay rather than an immediate hide.
        delegate.hideWithMinimumDelay()
    }

}
