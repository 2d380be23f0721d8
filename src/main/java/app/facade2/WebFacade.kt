package app.facade2

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.bridge.ChatFacade
import app.miniprogram.bridge.MiniProgramBridge
import app.renratec.bind.app.AppEntry

/**
 * The in-app web page's outside actions: the address as loaded, sharing the page to WeChat, and
 * handing file links to the system's download manager instead of the web view.
 */
object WebFacade {
    fun normalizeUrl(url: String): String = ChatFacade.normalizeUrl(url)

    /** Shares the page as a WeChat link card with the page's title. */
    fun shareToWeChat(url: String, title: String) = MiniProgramBridge.shareWebpage(url, title, "")

    /** A link to a file (an "application" type by its extension, e.g. .apk, .zip, .pdf), not a page. */
    fun isDownloadable(url: String): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension.isNullOrEmpty()) return false
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase()) ?: return false
        return mimeType.startsWith("application/") && mimeType != "application/xhtml+xml"
    }

    fun downloadFile(url: String, userAgent: String, contentDisposition: String, mimeType: String): Long {
        val context = AppEntry.getInstance()
        val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
        val request = DownloadManager.Request(Uri.parse(url))
            .addRequestHeader("User-Agent", userAgent)
            .setMimeType(mimeType)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, null, fileName)
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.enqueue(request)
    }
}
