package app.renratec.bind.page

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.chat.business.SystemShareBusinessImpl
import app.launch.LaunchServiceImpl
import root.RootContainer

/**
 * The one host activity: its content is the root container (pages and overlays); every intent it
 * receives (launch, push, notification, widget) is handed to LaunchServiceImpl, and a share into
 * the app to SystemShareBusinessImpl.
 */
class HomeNavActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LaunchServiceImpl.onNewIntent(intent, null)
        SystemShareBusinessImpl.storePendingEntry(intent)
        setContent {
            RootContainer()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        LaunchServiceImpl.onNewIntent(intent, null)
        SystemShareBusinessImpl.storePendingEntry(intent)
    }

    override fun onResume() {
        super.onResume()
        LaunchServiceImpl.onResume(this)
        SystemShareBusinessImpl.onForegroundChanged(true)
    }
}
