package account

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.platform.push.VivoPushMessageReceiver
import app.renratec.bind.platform.push.XiaomiPushMessageReceiver
import com.vivo.push.model.UPSNotificationMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import enums.PageType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.leavingEarlierTestsExceptions

/** A push notification's click hands its action to the host, which runs it through its navigation. */
@RunWith(RobolectricTestRunner::class)
class ActionJobsTest {
    /** The host's pages recompose through the Compose test rule: an earlier test can leave Compose's process-wide UI
     *  dispatcher stalled (Robolectric drops its pending callback between tests). The host is built after the rule starts. */
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var session: Session

    @Before
    fun start() {
        session = Session(compose::waitForIdle)
    }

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

    @Test
    fun openUrlInAppActionLoadsTheLinkInTheWebPage() {
        val link = "https://example.org/guide"
        val action = """{"url":"$link","showWxBtn":true,"wxBtnText":"Share the guide"}"""
        XiaomiPushMessageReceiver().onNotificationMessageClicked(app, MiPushMessage("", mapOf("actionType" to "open_url_in_app", "actionData" to action)))
        session.host.newIntent(shadowOf(app).nextStartedActivity)
        advance { loadsLink(link) }
        advance { true }   // one more pass: the page's create-time load follows the web view's first load
        assertEquals(PageType.INTERNAL_WEB_PAGE.route, NavigationFacade.getCurrentRoute())
        assertTrue(loadsLink(link))
        // the page keeps what it was opened with past its create-time load: the share button stays
        assertTrue(compose.onAllNodesWithText("Share the guide").fetchSemanticsNodes().isNotEmpty())
    }

    /** A web view in the host's tree last loaded the link (the portal adds its parameters after it). */
    private fun loadsLink(link: String) =
        webViews(session.host.get().window.decorView).any { shadowOf(it).lastLoadedUrl.orEmpty().startsWith(link) }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper with its clock moving (the host consumes a pending action 500 ms after it resumes) and
     *  lets the pages recompose. */
    private fun advance(until: () -> Boolean) {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            if (until()) return
            Thread.sleep(20)
        }
    }
}
