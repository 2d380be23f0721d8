package app.renratec.bind.platform.widget

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.bridge.VoiceCallFacade
import kotlinx.coroutines.runBlocking

class HomeScreenWidgetRefreshWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    /**
     * Worker runs doWork on a background thread, so blocking here until refreshWidgets finishes is
     * allowed; success is reported whether or not the load changed anything.
     */
    override fun doWork(): Result {
        runBlocking {
            VoiceCallFacade.refreshWidgets()
        }
        return Result.success()
    }
}
