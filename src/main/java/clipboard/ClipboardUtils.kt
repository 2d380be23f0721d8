package clipboard

import android.content.ClipboardManager
import android.content.Context
import ext.currentApplication

/** Reads the system clipboard. */
object ClipboardUtils {
    /** The clipboard's first text, or "" when it holds none. */
    fun getClipboardText(): CharSequence {
        val clipboard = currentApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(currentApplication()) ?: ""
    }
}
