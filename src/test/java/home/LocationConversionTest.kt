package home

import app.location.LocationHelper
import location.types.CoordType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Distances and coordinate conversion, as the map and location code ask LocationHelper for them. */
@RunWith(RobolectricTestRunner::class)
class LocationConversionTest {

    @Test
    fun distanceAndConversion() {
        // 0.01 degree of latitude is about 1112 m.
        assertEquals(1112.0, LocationHelper.distanceBetween(39.90, 116.40, 39.91, 116.40), 5.0)

        // A GPS point in Beijing moves a few hundred meters into the map's system; one in Paris stays.
        val beijing = LocationHelper.convertCoordinate(39.90, 116.40, CoordType.GPS)
        val shift = LocationHelper.distanceBetween(39.90, 116.40, beijing.latitude, beijing.longitude)
        assertTrue("shift $shift", shift in 100.0..1000.0)
        val paris = LocationHelper.convertCoordinate(48.85, 2.35, CoordType.GPS)
        assertEquals(48.85, paris.latitude, 0.0)
        assertEquals(2.35, paris.longitude, 0.0)
    }
}
