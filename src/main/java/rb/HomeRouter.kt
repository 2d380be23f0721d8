package rb

import android.app.Activity
import android.content.Intent
import app.renratec.bind.page.HomeNavActivity

/** Opens home: the app's host activity, whose start page is home for a signed-in user. */
object HomeRouter {
    fun openHome(activity: Activity, finishCurrent: Boolean) {
        activity.startActivity(
            Intent(activity, HomeNavActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
        if (finishCurrent) activity.finish()
    }
}
