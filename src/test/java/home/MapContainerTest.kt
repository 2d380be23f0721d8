package home

import amap.AmapCamera
import amap.AmapContainer
import android.app.Application
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.amap.AmapCoordinateCBO
import app.amap.AmapPropertiesCBO
import app.amap.AmapSettingsCBO
import app.amap.overlay2.AmapMarker
import app.amap.overlay2.AmapPolyline
import app.amap2.AmapContainerSpecial
import app.map.amap.AmapMarkerIBO
import app.map.amap.AmapPolylineIBO
import app.mapreuse.MapReuseStrategy
import com.amap.api.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.leavingEarlierTestsExceptions

/**
 * The map container the home, footprints, trip and picker maps are drawn with: what the content
 * declares ends up on the map, and leaves it when the declaration goes.
 */
@RunWith(RobolectricTestRunner::class)
class MapContainerTest {

    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @Before
    fun registerHost() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = ComponentActivity::class.java.name
            packageName = app.packageName
        })
    }

    @Test
    fun declaredMarkerIsDrawnOnTheMap() {
        var mapView: MapView? = null
        var showPartner by mutableStateOf(true)
        val camera = AmapCamera.create().apply { moveTo(31.23, 121.47, 15f) }
        ActivityScenario.launch(ComponentActivity::class.java).onActivity { activity ->
            activity.setContent {
                AmapContainer(
                    AmapPropertiesCBO(), AmapSettingsCBO(), camera, false,
                    {}, {}, {}, {}, {}, {}, null,
                    AmapContainerSpecial(Modifier.fillMaxSize(), {}, {}, null, MapReuseStrategy.NONE) { mapView = it },
                ) {
                    if (showPartner) {
                        AmapMarker(AmapMarkerIBO(id = "partner", coordinate = AmapCoordinateCBO(31.231, 121.471)))
                    }
                    AmapPolyline(AmapPolylineIBO(id = "line", points = listOf(AmapCoordinateCBO(31.23, 121.47), AmapCoordinateCBO(31.231, 121.471))))
                }
            }
        }
        compose.waitForIdle()
        assertNotNull(mapView)
        val map = mapView!!.map
        assertEquals(listOf("partner"), map.getMapScreenMarkers().map { it.`object` })

        showPartner = false
        compose.waitForIdle()
        assertEquals(emptyList<Any?>(), map.getMapScreenMarkers().map { it.`object` })
    }
}
