package splash

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyPositionBean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.AppLogger

/**
 * Opens what an operating position (splash or pushed page) points at: the first action's data,
 * when it is a web address, in the browser. Runs on [dispatcher].
 */
class SplashAdController(private val dispatcher: CoroutineDispatcher, private val bean: OnlineOperatorPolicyPositionBean) {

    suspend fun show(activity: Activity) = withContext(dispatcher) {
        val target = bean.action.firstOrNull()?.data.orEmpty()
        if (!target.startsWith("http://") && !target.startsWith("https://")) {
            AppLogger.log("position ${bean.name}: nothing to open")
            return@withContext
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        } catch (e: Exception) {
            AppLogger.getInstance().error(e)
        }
    }
}
