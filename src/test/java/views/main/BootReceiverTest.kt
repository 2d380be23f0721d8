package views.main

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.framework.daemon.NotificationService
import app.renratec.bind.module.main.receiver.BootBroadcastReceiver
import location.LocationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** After boot the receiver starts the location job and the keep-alive service; other broadcasts start nothing. */
@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {

    @Test
    fun bootStartsLocationAndKeepAliveService() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BootBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertNull(shadowOf(app).nextStartedService)

        BootBroadcastReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(LocationService.instance.isEnabled())
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
