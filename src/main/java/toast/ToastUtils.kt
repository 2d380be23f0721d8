package toast

import androidx.annotation.StringRes

/**
 * The View generation's toasts under the names its screens call (show, showShort, showText,
 * showToast, showSuccess, showError, warn, error…): short system toasts through [ToastHelper].
 */
object ToastUtils {
    /** The log the toast helpers' callers write failures to. */
    val logger: log.LogManager get() = log.LogManager.get()

    fun show(message: CharSequence?) {
        if (!message.isNullOrBlank()) ToastHelper.show(message.toString())
    }

    fun show(@StringRes resId: Int) = ToastHelper.show(resId)

    fun showRes(@StringRes resId: Int) = ToastHelper.show(resId)

    fun showShort(message: CharSequence?) = show(message)

    fun showText(message: CharSequence?) = show(message)

    fun showToast(message: CharSequence?) = show(message)

    fun showSuccess(message: CharSequence?) = show(message)

    fun showError(message: CharSequence?) = show(message)

    fun error(message: CharSequence?) = show(message)

    fun warn(message: CharSequence?) = show(message)

    /** The duration is the system's short one, as for every toast here. */
    fun showWithDuration(message: CharSequence?, duration: Int) = show(message)
}
