package boot

import analytics.Analytics

/** The first start of the app after it was installed: reported as an event. */
object BootManager {
    fun onFirstBoot() = Analytics.track("app_first_boot", "show")
}
