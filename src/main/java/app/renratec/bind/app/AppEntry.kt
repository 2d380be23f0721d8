/*
 * Application class that sets up process-wide services and gives typed access to itself. onCreate
 * runs IntentFacade.onCreate synchronously, points the accessibility library at
 * BindAccessibilityService for both its base and gesture roles, and forces light mode. It then
 * launches IntentFacade.startup on a shared coroutine scope. Coil gets an image loader with the
 * Decoders factory added, and configuration changes trigger an app-widget refresh.
 */
package app.renratec.bind.app

import android.content.Context
import android.content.res.Configuration
import app.bridge.ActionFacade
import flow.ActionSourceDetail
import androidx.appcompat.app.AppCompatDelegate
import app.renratec.bind.platform.accessibility.BindAccessibilityService
import app.lifecycle.BaseApplication
import imagedecoders.Decoders
import cn.vove7.andro_accessibility_api.AccessibilityApi
import coil.ImageLoader
import coil.ImageLoaderFactory
import app.facade2.IntentFacade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class AppEntry : BaseApplication(), ImageLoaderFactory {

    companion object {
        /**
         * SupervisorJob keeps one failed coroutine from cancelling the whole scope, so later
         * launches such as the one in onTerminate can still run.
         */
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        fun getInstance(): AppEntry {
            // The cast throws ClassCastException if the registered application instance is not an
            // AppEntry.
            return requireInstance() as AppEntry
        }
    }

    override fun newImageLoader(): ImageLoader {
        return ImageLoader.Builder(this)
            .components {
                add(Decoders.Factory())
            }
            .build()
    }

    override fun onBaseContextAttached(base: Context) {
        super.onBaseContextAttached(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The widget refresh is tagged with CONFIGURATION_CHANGED as its source.
        ActionFacade.refreshAppWidget(ActionSourceDetail.CONFIGURATION_CHANGED)
    }

    override fun onCreate() {
        super.onCreate()
        // The privacy-gated initialisation runs before the startup below.
        IntentFacade.onCreate()

        AccessibilityApi.run {
            // The same service class serves as both the base service and the gesture service.
            BASE_SERVICE_CLS = BindAccessibilityService::class.java
            GESTURE_SERVICE_CLS = BindAccessibilityService::class.java
        }
        // Forces the light theme for the whole app, whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // The startup runs on the IO dispatcher so onCreate does not wait for it.
        scope.launch(Dispatchers.IO) {
            IntentFacade.startup()
        }
    }

    override fun onTerminate() {
        // The launch is not awaited, so the process may end before IntentFacade.onDestroy finishes.
        scope.launch {
            IntentFacade.onDestroy()
        }
        super.onTerminate()
    }

}
