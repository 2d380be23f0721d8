package home

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import screen.display.DisplayController
import watch.display.SafeWatchDisplayCBO

/**
 * The safe watch display is the partner's status card in the ongoing notification: showing it puts
 * the card up, losing the notification permission takes it down.
 */
@RunWith(RobolectricTestRunner::class)
class SafeWatchDisplayTest {

    @Test
    fun showsPartnerStatusAndHidesWithoutPermission() = runBlocking {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val card = SafeWatchDisplayCBO(nickname = "Ann", title = "Safe", subTitle = "At home", batteryDesc = "80%")

        DisplayController.showDisplay(null, card, false)

        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Ann Safe", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertTrue(shown.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString().startsWith("At home"))
        assertTrue(DisplayController.isServiceRunning())

        DisplayController.updateStatus(false)
        assertFalse(DisplayController.isServiceRunning())
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
