package hosts

import android.app.NotificationManager
import android.content.Context
import app.renratec.bind.singleton.voicecall.VoiceCallForegroundService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The voice-call service runs in the foreground with its notification, and removes its channel when destroyed. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallForegroundServiceTest {

    @Test
    fun postsItsNotificationAndRemovesTheChannelWhenDestroyed() {
        val controller = Robolectric.buildService(VoiceCallForegroundService::class.java).create()
        val service = controller.get()
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertNotNull(manager.getNotificationChannel("VoiceCallForegroundServiceChannel"))

        controller.destroy()
        assertNull(manager.getNotificationChannel("VoiceCallForegroundServiceChannel"))
    }
}
