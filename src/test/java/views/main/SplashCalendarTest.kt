package views.main

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.calendar.SplashCalendarActivity
import app.renratec.bind.module.calendar.model.CalendarConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.CalendarRepository
import router.LaunchRouter
import java.util.concurrent.TimeUnit

/** The anniversary splash counts the days since the saved date, then opens the main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashCalendarTest {

    private fun start(): SplashCalendarActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), SplashCalendarActivity::class.java)
            .putExtra("app.renratec.bind.intent.is.show.calendar", true)
        return Robolectric.buildActivity(SplashCalendarActivity::class.java, intent).setup().get()
    }

    @Test
    fun countsTheDaysTogetherThenOpensMain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        CalendarRepository.save(CalendarConfig(setTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10)))

        val activity = start()
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)

        assertEquals("10", activity.findViewById<TextView>(R.id.scrollNumber).text.toString())
        assertEquals(LaunchRouter.MAIN, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutSavedDateGoesOnAtOnce() {
        val activity = start()

        assertEquals(LaunchRouter.MAIN, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
