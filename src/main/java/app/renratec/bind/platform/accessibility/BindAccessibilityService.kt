/*
 * Reads this app's own notifications aloud when the stored notification settings allow spoken
 * output. onAccessibilityEvent filters incoming events, extractText pulls a message from the
 * notification or the event, and speak passes it to a TextToSpeech engine created in
 * onServiceConnected. The engine and its ready flag are shared state, cleared by shutdownTts on
 * unbind or destroy. The companion's running flag reports whether the service is currently
 * connected.
 */
package app.renratec.bind.platform.accessibility

import android.app.Notification
import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.accessibility.AccessibilityEvent
import gateway.NotificationSettingsLocalGateway
import app.chat.business.PermissionBusinessImpl
import cn.vove7.andro_accessibility_api.AccessibilityApi

class BindAccessibilityService : AccessibilityApi() {

    private var tts : TextToSpeech? = null
    /**
     * Set only by the asynchronous init callback, so any message arriving before the engine
     * reports success is dropped, not queued.
     */
    private var ttsReady = false
    override val enableListenPageScope = false

    companion object {
        private var running = false
        fun getRunning() = running
    }

    private fun initTts() {
        // Keeps a repeated connect from creating a second engine.
        if (tts != null) return

        tts = TextToSpeech(this) { status ->
            ttsReady = status == TextToSpeech.SUCCESS
        }
    }

    private fun isSpeakingEnabled() : Boolean {
        return NotificationSettingsLocalGateway.getNotificationSettings()?.isSpokenEnabled == true
    }

    private fun isSamePackage(event: AccessibilityEvent): Boolean {
        val packageName = event.packageName ?: return false
        // Compares the event's source package with this service's own package, so notifications
        // from other apps are ignored.
        return packageName.toString() == this.packageName
    }

    private fun extractText(event: AccessibilityEvent): String {
        // พยายามดึงจาก notification ก่อน
        val notification = event.parcelableData as? Notification
        if (notification != null) {
            // Big text is preferred over the short text, and a blank value falls through to the
            // next source.
            val big = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
            if (!big.isNullOrBlank()) return big.toString()

            val text = notification.extras.getCharSequence(Notification.EXTRA_TEXT)
            if (!text.isNullOrBlank()) return text.toString()
        }

        // fallback: event.text
        val t = event.text.firstOrNull()
        if (!t.isNullOrBlank()) return t.toString()

        return ""
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val e = event ?: return

        // 1) เฉพาะ notification
        if (e.eventType != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) return

        // 2) อนุญาตจาก setting
        if (!isSpeakingEnabled()) return

        // 3) เฉพาะ notification ของแอปเรา
        if (!isSamePackage(e)) return

        // 4) ดึงข้อความแล้วพูด
        val msg = extractText(e)
        speak(msg)
    }

    override fun onInterrupt() {
        tts?.stop()
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        running = true

        initTts()

        PermissionBusinessImpl.onAccessibilityServiceConnected()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        running = false

        shutdownTts()

        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        running = false

        shutdownTts()

        super.onDestroy()
    }

    private fun speak(text: String) {
        if (text.isBlank()) return

        val engine = tts ?: return
        if (!ttsReady) return

        // QUEUE_FLUSH cuts off any utterance still playing, so a new notification replaces the
        // previous one.
        engine.speak(
            text,
            TextToSpeech.QUEUE_FLUSH,
            null,
            "notification_spoken"
        )
    }

    private fun shutdownTts() {
        // Both onUnbind and onDestroy call this; because the engine is then set to null, a second
        // call only clears the flag.
        ttsReady = false

        tts?.apply {
            stop()
            shutdown()
        }

        tts = null
    }
}
