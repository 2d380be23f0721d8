package app.renratec.bind.singleton.liveactivity

import android.app.Application
import android.app.Service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import q7.LiveActivityManager

/** The live-activity keep-alive service: foreground with its notification while it runs, the manager started and stopped with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveActivityServiceTest {

    @Test
    fun runsInTheForegroundAndStopsTheManagerWhenDestroyed() {
        val controller = Robolectric.buildService(LiveActivityService::class.java).create()
        val service = controller.get()

        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
        assertTrue(LiveActivityManager.getInstance().isRunning)
        assertNotNull(shadowOf(service).lastForegroundNotification)

        controller.destroy()
        assertFalse(LiveActivityManager.getInstance().isRunning)
        assertTrue(shadowOf(service).isForegroundStopped)
    }
}
