/*
 * Application base that publishes itself as the process-wide instance when constructed. It lazily
 * builds package, process and activity-tracking helpers, and exposes a foreground flag that starts
 * false. On attachBaseContext it marks itself attached, registers a ForegroundTracker for activity
 * callbacks, logs the channel, and then calls the onBaseContextAttached hook.
 */
package app.lifecycle

import android.app.Application
import android.content.Context
import android.util.Log
import app.renratec.app.PackageInfo
import java.util.concurrent.atomic.AtomicBoolean
import observable.MutableValue
import observable.Value

@Suppress("KotlinConstantConditions")
open class BaseApplication : Application() {

    init {
        // Set in the initializer, so requireInstance works as soon as the object exists, before
        // any activity callback runs.
        instance = this
    }

    val packageInfo: PackageInfo by lazy {
        PackageInfo(this)
    }

    val processInfo: ProcessInfo by lazy {
        resolve(this)
    }

    val activityTracker: ActivityTracker by lazy(ActivityTrackerFactory)

    val foregroundState: MutableValue<Boolean> = createForegroundState()

    val foreground: Value<Boolean> = foregroundState

    val lifecycleTracker = ForegroundTracker()

    private val attached = AtomicBoolean(false)

    open fun onBaseContextAttached(base: Context) {

    }

    /**
     * This method is final, so subclasses hook in through onBaseContextAttached, which runs last,
     * after registration and logging.
     */
    final override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        attached.set(true)
        registerActivityLifecycleCallbacks(lifecycleTracker)
        Log.w("${base.packageName}.CHANNEL", packageInfo.channel)
        onBaseContextAttached(base)
    }

    fun isAttached(): Boolean {
        return attached.get()
    }

    override fun toString(): String {
        // Before attachment it reports nulls without reading packageName or forcing the lazy
        // helpers.
        return if (isAttached()) {
            "BaseApp(isAttached=true, package=$packageName, channel=${packageInfo.channel}, process=${processInfo})"
        } else {
            "BaseApp(isAttached=false, package=null, channel=null, process=null)"
        }
    }

    companion object {

        @Volatile
        private var instance: BaseApplication? = null

        fun requireInstance(): BaseApplication {
            // Throws when no BaseApplication has been constructed in this process yet.
            return instance
                ?: throw UninitializedPropertyAccessException("lateinit property app has not been initialized")
        }
    }

    fun createForegroundState(): MutableValue<Boolean> {
        val state = MutableValue<Boolean>(false)
        state.setNotEqual(BooleanXor)
        return state
    }
}
