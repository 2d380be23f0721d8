package home

import app.motion.events.LocationSample
import bind.device.location.LocationListenerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The location listener's sample checks: fresh samples pass, old ones are rejected as expired. */
@RunWith(RobolectricTestRunner::class)
class LocationSampleJudgeTest {

    private fun sample(time: Long, lat: Double) =
        LocationSample(116.4, lat, time, 10.0, 0.0, "GPS", 1, true, null, null, null, null, null, null)

    @Test
    fun freshPassesExpiredIsRejected() {
        val now = 10_000_000L
        assertNull(LocationListenerImpl.judgeSample("GPS", sample(now - 5_000L, 39.90), now))
        val reason = LocationListenerImpl.judgeSample("GPS", sample(now - 61_000L, 39.95), now)
        assertEquals("GPS_TIME_EXPIRED", LocationListenerImpl.reasonToErrorCode(reason!!))
    }
}
