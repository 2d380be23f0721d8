package web

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.renratec.bind.module.webview.CommonWebActivity
import ext.currentApplication

/**
 * Opens web pages (terms, policies, help) in the app's web screen or the browser, and the app's page in
 * an app market; copies a link to the clipboard.
 */
object WebLauncher {

    fun open(context: Context, url: String): Boolean = CommonWebActivity.start(context, url)

    /** False when no app market is installed. */
    fun openAppMarket(context: Context): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** False when no browser is installed. */
    fun openInBrowser(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    fun copyToClipboard(text: String) {
        val clipboard = currentApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", text))
    }
}
