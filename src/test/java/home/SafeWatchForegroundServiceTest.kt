package home

import android.app.Service
import app.renratec.bind.platform.foregroundservice.SafeWatchForegroundService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import state.ThemeHolder

/** The keep-alive service registers itself as the display host while it runs and asks to be restarted. */
@RunWith(RobolectricTestRunner::class)
class SafeWatchForegroundServiceTest {

    @Test
    fun startRegistersHostAndDestroyClearsIt() {
        val controller = Robolectric.buildService(SafeWatchForegroundService::class.java).create()
        val service = controller.get()
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1))
        assertSame(service, ThemeHolder.state.displayHostService)
        controller.destroy()
        assertNull(ThemeHolder.state.displayHostService)
    }
}
