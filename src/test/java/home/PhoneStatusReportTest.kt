package home

import business.PhoneStatusUploaderBusinessImpl
import flow.StatusSource
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The phone status cache keeps each reading with the time it last changed; an unchanged reading keeps that time. */
@RunWith(RobolectricTestRunner::class)
class PhoneStatusReportTest {

    @Test
    fun batteryChangeTimeMovesOnlyOnChange() = runBlocking {
        val uploader = PhoneStatusUploaderBusinessImpl
        uploader.reportBatteryLevel(StatusSource.STATUS_CHECKER, 1_000L, 80)
        uploader.reportBatteryLevel(StatusSource.STATUS_CHECKER, 2_000L, 80)
        assertEquals(80, uploader.getCurrentStatus().batteryLevel)
        assertEquals(1_000L, uploader.getCurrentStatus().batteryChangeTimeMs)
        uploader.reportBatteryLevel(StatusSource.BROADCAST_RECEIVER, 3_000L, 75)
        assertEquals(3_000L, uploader.getCurrentStatus().batteryChangeTimeMs)
        uploader.reportBatteryLevel(StatusSource.BROADCAST_RECEIVER, 4_000L, null)
        assertNull(uploader.getCurrentStatus().batteryLevel)
    }
}
