package part_d

import android.appwidget.AppWidgetManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.home.map.HomeScreenWidgetModel
import app.home.map.LocationInfo
import app.renratec.bind.R
import app.renratec.bind.platform.widget.HomeScreenWidgetSmallProvider
import gateway.StateCache
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Enabling the widget schedules the refresh work, and WorkManager runs it: the widget shows the cached partner. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetRefreshWorkTest {

    /** WorkManager as the manifest's startup provider initialises it at process start, once per test. */
    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())

    /** The cached partner goes with the test: later tests start with no widget model cached. */
    @After
    fun clearCachedModel() = StateCache.clear()

    @Test
    fun enabledWidgetIsRefreshedByTheWorker() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = awaitAppScopeLaunches { manager.createWidget(HomeScreenWidgetSmallProvider::class.java, R.layout.home_screen_widget_small) }
        StateCache.setState(HomeScreenWidgetModel(hasBind = true, loverInfo = LocationInfo(street = "Elm Road")))

        HomeScreenWidgetSmallProvider().onEnabled(context)

        var street = ""
        val deadline = System.currentTimeMillis() + 10_000
        while (street != "Elm Road" && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            street = manager.getViewFor(id).findViewById<TextView>(R.id.home_screen_widget_street).text.toString()
        }
        assertEquals("Elm Road", street)
    }
}
