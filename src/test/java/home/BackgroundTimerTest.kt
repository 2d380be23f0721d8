package home

import app.background.timer.RealTimeLocationTimer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A background timer runs its callback once started through TimerFacade, and stop pauses it. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTimerTest {

    @Test
    fun startedTimerTicksAndStops() {
        val ticked = CountDownLatch(1)
        RealTimeLocationTimer.setCallback { ticked.countDown() }
        RealTimeLocationTimer.start()
        assertTrue(ticked.await(5, TimeUnit.SECONDS))
        assertTrue(RealTimeLocationTimer.isRunning())
        RealTimeLocationTimer.stop()
        assertFalse(RealTimeLocationTimer.isRunning())
    }
}
