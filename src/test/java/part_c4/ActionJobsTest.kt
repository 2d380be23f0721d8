package part_c4

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.platform.push.VivoPushMessageReceiver
import app.renratec.bind.platform.push.XiaomiPushMessageReceiver
import com.vivo.push.model.UPSNotificationMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import enums.PageType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A push notification's click hands its action to the host, which runs it through its navigation. */
@RunWith(RobolectricTestRunner::class)
class ActionJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session = Session()

    @After
    fun stop() = session.close()

    @Test
    fun pushClickStartsTheHostWhichOpensTheActionsPage() {
        VivoPushMessageReceiver().onNotificationMessageClicked(app, UPSNotificationMessage(mapOf("actionData" to "x")))
        assertNull(shadowOf(app).nextStartedActivity)

        val extra = mapOf("actionType" to "open_page", "actionData" to PageType.FEEDBACK_SUBMIT_PAGE.route)
        XiaomiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage("", extra))
        val click = shadowOf(app).nextStartedActivity
        assertEquals(HomeNavActivity::class.java.name, click.component?.className)
        session.host.newIntent(click)
        advance { NavigationFacade.getCurrentRoute() == PageType.FEEDBACK_SUBMIT_PAGE.route }
        assertEquals(PageType.FEEDBACK_SUBMIT_PAGE.route, NavigationFacade.getCurrentRoute())
    }

    /** Runs the main looper with its clock moving: the host consumes a pending action 500 ms after it resumes. */
    private fun advance(until: () -> Boolean) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return
            Thread.sleep(20)
        }
    }
}
