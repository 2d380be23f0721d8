package errors

import toast.ToastUtils

/** Shows the server's error message of a failed call. */
fun ToastUtils.showApiError(message: String) = show(message)
