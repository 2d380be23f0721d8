package app.facade

import app.audio.ToastHelperImpl

/**
 * Toast门面 - 统一管理Toast
 */
object ToastFacade {

    /**
     * Thin pass-through to ToastHelper.
     */
    private val delegate = ToastHelperImpl

    /**
     * A null showTimeMs leaves the display time to the helper.
     */
    suspend fun showToast(message: String?, showTimeMs: Long?) {
        delegate.showToast(message, showTimeMs)
    }
    suspend fun showLoadingToast(message: String) {
        delegate.showLoadingToast(message)
    }
    suspend fun dismissToast() {
        delegate.dismissToast()
    }

}
