// Stand-in for the Android-Accessibility-Api library (com.github.Vove7:Android-Accessibility-Api,
// not served by Maven Central): only the members the app calls. The app's accessibility service
// extends it; the companion holds the service classes the app registers and the running service.
package cn.vove7.andro_accessibility_api

import android.accessibilityservice.AccessibilityService

abstract class AccessibilityApi : AccessibilityService() {

    /** Whether the service follows the foreground page; the app's service leaves it off. */
    open val enableListenPageScope: Boolean = false

    override fun onServiceConnected() {
        super.onServiceConnected()
        baseService = this
    }

    override fun onDestroy() {
        if (baseService === this) baseService = null
        super.onDestroy()
    }

    companion object {
        /** The app's service class for base (node) access. */
        var BASE_SERVICE_CLS: Class<*>? = null

        /** The app's service class for gestures. */
        var GESTURE_SERVICE_CLS: Class<*>? = null

        /** The connected service, null while none is connected. */
        var baseService: AccessibilityApi? = null
            private set
    }
}
