package app.renratec.bind.framework.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import ext.currentApplication
import java.net.URLEncoder

/** Small app helpers of the View generation: the keyboard, the clipboard and url encoding. */
object AppUtils {

    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun copyToClipboard(text: String) {
        val clipboard = currentApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    fun urlCodec(): UrlCodec = UrlCodec

    object UrlCodec {
        /** UTF-8 url encoding; "" for null. */
        fun encode(text: String?): String = URLEncoder.encode(text.orEmpty(), "UTF-8")
    }
}
