/*
 * An Android service that, on each start command, stores itself as displayHostService in
 * ThemeHolder state and launches a display refresh tagged as a service start. On destroy it clears
 * that field again through ResetStateAction. Each step sits inside runCatching, so a state or
 * refresh error is swallowed and never escapes a lifecycle callback.
 */
package app.renratec.bind.platform.foregroundservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.renratec.bind.app.AppEntry
import app.bridge.ActionFacade
import flow.ActionSource
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import state.ThemeHolder

class SafeWatchForegroundService : Service() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        runCatching {
            ThemeHolder.updateState { it.copy(displayHostService = this) }
            // UNDISPATCHED runs the coroutine at once on this thread up to its first suspension,
            // so the refresh starts before onStartCommand returns.
            AppEntry.scope.launch(start = CoroutineStart.UNDISPATCHED) {
                runCatching {
                    ActionFacade.refreshDisplay(ActionSource.APP_SERVICE_START)
                }.onFailure {}
            }
        }.onFailure {}
        return START_STICKY
    }

    override fun onBind(intent: Intent?) = null

    override fun onDestroy() {
        super.onDestroy()
        runCatching {
            ThemeHolder.updateState(ResetStateAction)
        }
    }
}
