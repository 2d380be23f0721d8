package chat

import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.chat.business.VoiceCallBusiness
import app.facade.FloatWindowFacade
import app.facade.NavigationFacade
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.response.VoiceCallOperateResponse
import call.CallEvent
import enums.ActionType2
import enums.CallStatus
import enums.PageType
import enums.WindowMode
import gc.ChatStore
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BindServer
import testsupport.leavingEarlierTestsExceptions

/** An incoming voice call (VoiceCallBusiness over the RTC stand-in) in the floating call window over the host's pages. */
@RunWith(RobolectricTestRunner::class)
class VoiceCallWindowTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    /** Runs the main looper and lets the app's background work go on until [condition] holds (5 s at most). */
    private fun until(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The host on the login page, its start-up settled. */
    private fun startHost() {
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settle = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settle }
    }

    private val server = BindServer.start(0)

    @After
    fun reset() {
        VoiceCallBusiness.resetState()
        server.stop()
    }

    @Test
    fun incomingCallRingsInTheWindowMinimisesAndIsRefused() {
        startHost()
        HttpApiClient.baseUrl = server.baseUrl
        VoiceCallBusiness.resetState()

        VoiceCallBusiness.onOperateEvent(VoiceCallOperateResponse(CallEvent.INVITE.value, "room-1", "token-1"), System.currentTimeMillis())
        // the invite rings in the full window
        until { ChatStore.getValue().windowMode == WindowMode.FULL }
        val ringing = VoiceCallBusiness.getStatusText(VoiceCallBusiness.getCallState())
        assertEquals(listOf(ActionType2.REFUSE, ActionType2.ACCEPT), ChatStore.getValue().buttons.map { it.action })
        compose.waitForIdle()
        compose.onNodeWithText(ringing).assertExists()

        FloatWindowFacade.onMinimizeClick() // the window's minimise button
        until { ChatStore.getValue().windowMode == WindowMode.MINI }
        compose.waitForIdle()
        compose.onNodeWithText("—").assertDoesNotExist()

        FloatWindowFacade.dispatchAction(ActionType2.REFUSE)
        until { !ChatStore.getValue().isVisible }
        assertEquals(CallStatus.NONE, VoiceCallBusiness.getCallState().callStatus)
        assertTrue(VoiceCallBusiness.isRoomHandled("room-1"))
    }
}
