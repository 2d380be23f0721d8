package app.renratec.bind.exchange.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Notification
import android.content.Intent
import android.os.Build
import android.speech.tts.TextToSpeech
import android.view.accessibility.AccessibilityEvent

import cn.vove7.andro_accessibility_api.AccessibilityApi

import db.PermissionChecker

import bridge.ServiceBridge

import logging.LogUtils

import mj.a_2

class MyAccessibilityService: AccessibilityApi() {

    companion object

    private var ready = false

    lateinit var tts: TextToSpeech

    override fun h(): Boolean {
        return ready
    }

    override fun i(currentScope: a_2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ServiceBridge.attachScope(currentScope)
        }
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        event?:return
        // Every event is dropped while this check fails.
        if(PermissionChecker.check()){
            when(event.eventType){
                AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED->{

                    // 只朗读本应用自己发出的通知
                    if(event.packageName.toString() != packageName){
                        return
                    }
                    // 获取通知的标题和文本内容
                    val notification = event.parcelableData as? Notification ?: run {
                        LogUtils.log("MyAccessibilityService Notification parcelableData is not Notification")
                        return
                    }
                    val notificationExtras = notification.extras
                    // The empty-string prefix leaves the key unchanged, and getString gives null
                    // when the title is not a String, which only affects the log.
                    val notificationTitle = notificationExtras.getString(""+
                            Notification.EXTRA_TITLE)
                    val notificationText =
                        notificationExtras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
                    // A notification without body text is skipped, even if it has a title.
                    if (notificationText.isNullOrEmpty()) {
                        LogUtils.log("MyAccessibilityService Notification has no text content")
                        return
                    }
                    LogUtils.log("MyAccessibilityService Notification from: $notificationTitle -> $notificationText")
                    // The engine only exists after onServiceConnected on N and above, so earlier
                    // events are logged and not spoken.
                    if (::tts.isInitialized) {
                        // QUEUE_FLUSH cuts off any speech in progress, so the newest notification
                        // always wins.
                        tts.speak(notificationText, TextToSpeech.QUEUE_FLUSH, null, null)
                    } else {
                        LogUtils.log("MyAccessibilityService TTS not initialized")
                    }
                }
            }
        }
    }

    override fun onCreate() {
        // Both are set to this before super.onCreate and cleared with null in onDestroy.
        AccessibilityApi.l(this)
        AccessibilityApi.n(this)
        super.onCreate()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.log("MyAccessibilityService onCreate()")
            ServiceBridge.attach(this)
            ServiceBridge.start()
        }
    }

    override fun onDestroy() {
        AccessibilityApi.l(null)
        AccessibilityApi.n(null)
        // onUnbind and onDestroy can each shut down the same engine; it stays initialized after
        // shutdown.
        if (::tts.isInitialized) {
            tts.shutdown()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ServiceBridge.detach(this)
        }
        super.onDestroy()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.log("MyAccessibilityService onServiceConnected()")
            ServiceBridge.connected()
            val beforeInfo = serviceInfo
            LogUtils.log(
                "connected(before): eventTypes=${beforeInfo.eventTypes} flags=${beforeInfo.flags}"
            )
            // This clears both masks to 0, so after connecting the service gets no events until
            // setContentChangedEnabled(true) or setNotificationSpeakEnabled(true) is called.
            setContentChangedEnabled(false)
            val afterInfo = serviceInfo
            LogUtils.log(
                "connected(after): eventTypes=${afterInfo.eventTypes} flags=${afterInfo.flags}"
            )
            // The init callback ignores its status.
            tts = TextToSpeech(this) {}
        }
    }

    override fun onInterrupt() {
        if (::tts.isInitialized) {
            tts.stop()
        }
        LogUtils.log("MyAccessibilityService onInterrupt()")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.log("MyAccessibilityService onUnbind()")
            ServiceBridge.unbind()
        }
        if (::tts.isInitialized) {
            tts.shutdown()
        }
        return super.onUnbind(intent)
    }

    fun setContentChangedEnabled(enabled: Boolean) {
        val info = serviceInfo?:return
        // Enabled means window state and content events plus all views, view ids and interactive
        // windows.
        val fullEvents =AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED or AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED

        val newEventTypes = if (enabled) fullEvents else 0
        val newFlags = if (enabled) {
            AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS or
                    AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS or
                    AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
        } else 0
        // Nothing is written back when both masks already match, so repeated calls cost nothing.
        if (info.eventTypes == newEventTypes && info.flags == newFlags) {
            return
        }
        info.eventTypes = newEventTypes
        info.flags = newFlags
        // The object read from serviceInfo must be assigned back before the system applies the new
        // masks.
        serviceInfo = info
        val appliedInfo = serviceInfo
        LogUtils.log(
            "setContentChangedEnabled=$enabled, eventTypes=${appliedInfo.eventTypes}, flags=${appliedInfo.flags}"
        )
    }

    fun setNotificationSpeakEnabled(enabled: Boolean) {
        val info = serviceInfo?:return
        val fullEvents = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
        val fullFlags = AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
        val newEventTypes = if (enabled) fullEvents else 0
        val newFlags = if (enabled) fullFlags else 0
        if (info.eventTypes == newEventTypes && info.flags == newFlags) {
            return
        }
        // The whole mask is replaced rather than merged, so turning notification speech on drops
        // the window events and view flags set by setContentChangedEnabled, and the reverse.
        info.eventTypes = newEventTypes
        info.flags = newFlags
        serviceInfo = info
        val appliedInfo = serviceInfo
        LogUtils.log(
            "setNotificationSpeakEnabled=$enabled, eventTypes=${appliedInfo.eventTypes}, flags=${appliedInfo.flags}"
        )
    }

}
