package part_d

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ad.HomeScreenWidgetProvider
import app.home.map.HomeScreenWidgetModel
import app.home.map.LocationInfo
import app.renratec.bind.R
import app.renratec.bind.app.AppEntry
import app.renratec.bind.platform.widget.HomeScreenWidgetSmallProvider
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A placed small widget shows the partner's street once bound, and nothing while unbound. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetTest {

    /** WorkManager as the manifest's startup provider initialises it at process start, once per test. */
    @Before
    fun initWorkManager() = WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())

    @Test
    fun widgetShowsPartnerStreetOnlyWhenBound() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val manager = shadowOf(AppWidgetManager.getInstance(context))
        val id = awaitAppScopeLaunches { manager.createWidget(HomeScreenWidgetSmallProvider::class.java, R.layout.home_screen_widget_small) }

        HomeScreenWidgetProvider.updateAllWidgets(
            context,
            HomeScreenWidgetModel(hasBind = true, loverInfo = LocationInfo(street = "Main Street")),
        )
        val street = manager.getViewFor(id).findViewById<TextView>(R.id.home_screen_widget_street)
        assertEquals("Main Street", street.text.toString())

        HomeScreenWidgetProvider.updateAllWidgets(
            context,
            HomeScreenWidgetModel(hasBind = false, loverInfo = LocationInfo(street = "Main Street")),
        )
        assertEquals("", manager.getViewFor(id).findViewById<TextView>(R.id.home_screen_widget_street).text.toString())
    }
}

/**
 * Runs [action] and waits for the coroutines it launched on the app's scope (a placed widget's provider reloads the call
 * state in the background and redraws every widget), so none redraws after the test's own update or outlives the test.
 */
internal fun <T> awaitAppScopeLaunches(action: () -> T): T {
    val before = AppEntry.scope.coroutineContext.job.children.toSet()
    val result = action()
    val launched = AppEntry.scope.coroutineContext.job.children.toSet() - before
    // The redraw hands the views to the main thread: it is run while waiting.
    while (launched.any { it.isActive }) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return result
}
