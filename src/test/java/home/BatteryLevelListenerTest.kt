package home

import android.content.Intent
import android.os.BatteryManager
import androidx.test.core.app.ApplicationProvider
import app.motion.events.BatteryLevelStatus
import app.sensor.FlowFacade
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A battery broadcast reaches the listeners registered through FlowFacade as a level in percent. */
@RunWith(RobolectricTestRunner::class)
class BatteryLevelListenerTest {

    @Test
    fun batteryBroadcastGivesLevel() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val received = CountDownLatch(1)
        var status: BatteryLevelStatus? = null
        FlowFacade.addListener { status = it; received.countDown() }
        context.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(BatteryManager.EXTRA_SCALE, 50),
        )
        ShadowLooper.idleMainLooper()
        assertTrue(received.await(5, TimeUnit.SECONDS))
        assertEquals(74, status!!.batteryLevel)
    }
}
