package web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.renratec.bind.module.webview.CommonWebActivity

/** Opens web pages (terms, policies, help) in the app's web screen, and the app's page in an app market. */
object WebLauncher {

    fun open(context: Context, url: String): Boolean = CommonWebActivity.start(context, url)

    /** False when no app market is installed. */
    fun openAppMarket(context: Context): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
