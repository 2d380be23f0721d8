package home

import amap.overlay.MarkerManager
import amap.overlay.toMarkerModel
import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.amap.AmapCoordinateCBO
import app.map.amap.AmapMarkerIBO
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A marker declared by the map code lands on the map at its coordinate, on screen when the camera
 * looks at it; one whose visibility the runtime controls starts hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapMarkerTest {

    @Test
    fun declaredMarkerIsPlacedAndShown() {
        val mapView = MapView(ApplicationProvider.getApplicationContext())
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        mapView.layout(0, 0, 1080, 1920)
        val map = mapView.map
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(LatLng(31.23, 121.47), 15f, 0f, 0f)))
        val manager = MarkerManager()

        val self = manager.addMarker(map, toMarkerModel(AmapMarkerIBO(id = "self", coordinate = AmapCoordinateCBO(31.231, 121.471)), false), false)
        assertEquals(LatLng(31.231, 121.471), self.position)
        assertEquals("self", self.`object`)
        assertEquals(listOf(self), map.getMapScreenMarkers())

        val moving = manager.addMarker(map, toMarkerModel(AmapMarkerIBO(id = "moving", coordinate = AmapCoordinateCBO(31.232, 121.472)), false), true)
        assertFalse(moving.isVisible)
        assertTrue(map.getMapScreenMarkers().none { it.`object` == "moving" })
    }
}
