package q7

/**
 * The live-activity manager that LiveActivityService starts and stops. The tree holds no
 * live-activity content to show, so it keeps only whether it is running.
 */
class LiveActivityManager private constructor() {
    @Volatile
    var isRunning: Boolean = false
        private set

    fun start() {
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }

    companion object {
        private val INSTANCE = LiveActivityManager()

        fun getInstance(): LiveActivityManager = INSTANCE
    }
}
