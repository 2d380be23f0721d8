package chat

import android.Manifest
import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.audio.RecordHelper
import app.bridge.ProfileFacade
import app.bridge2.JsonBridge
import app.chat.business.UserAccountBusinessImpl
import app.chat.store.ChatMessageStoreImpl
import app.facade.DeviceInfoFacade
import app.facade.FileFacade
import app.facade.NavigationFacade
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.store.state.VoiceContent
import enums.CacheScope
import enums.MessageSendStatus
import enums.PageType
import enums.StartError
import enums.StopError
import gateway.BindPartnerGateway
import gateway.ChatPageGateway
import java.io.File
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.BindServer
import testsupport.asUser
import testsupport.leavingEarlierTestsExceptions
import testsupport.runUntil
import testsupport.shows
import testsupport.startHostAndSignIn

/** The chat's voice recording: held on the chat page's microphone and sent, and as the chat view model drives it through FileFacade. */
@RunWith(RobolectricTestRunner::class)
class VoiceRecordingTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    private var server: BindServer? = null

    @After
    fun stop() {
        val server = server ?: return
        runBlocking { ProfileFacade.logout(CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    @Test
    @Config(application = Application::class)
    fun aBlankPathDoesNotStartAndAStopWithoutRecordingKeepsNoFile() = runBlocking {
        val started = FileFacade.startRecording(" ")
        assertFalse(started!!.isSuccess)
        assertEquals(StartError.START_ERROR_FILE_PATH_INVALID, started.code)

        val stopped = FileFacade.stopRecording()
        assertFalse(stopped.isSuccess)
        assertEquals("", stopped.filePath)
        assertEquals(StopError.STOP_ERROR_INVALID_STATE, stopped.code)
    }

    /** The microphone held 2.6 s and released: the partner gets the voice message (3 s) and the recording overlay closes. */
    @Test
    fun aHeldRecordingIsSentAndTheOverlayCloses() {
        val server = BindServer.start(0).also { server = it }
        HttpApiClient.baseUrl = server.baseUrl
        val (bob, bobCode) = compose.startHostAndSignIn(server, "13800000071", partner = "13800000072")
        // the sign-in's own navigation ends first
        compose.runUntil(2_000L) { false }
        runBlocking {
            BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1))
            UserAccountBusinessImpl.refreshProfile()
            NavigationFacade.navigateTo(PageType.CHAT_MESSAGE_PAGE, null)
        }
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // the player reads the length of what the microphone recorded
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(2_600, 0) }
        compose.runUntil { NavigationFacade.getCurrentRoute() == PageType.CHAT_MESSAGE_PAGE.route }

        // the microphone: the 36-wide button 8 left of the emoji button, the clickable right of the text field
        val field = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).fetchSemanticsNode().boundsInRoot
        val emoji = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .single { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.left >= field.right }.id
        val microphone = compose.onNode(SemanticsMatcher("emoji button") { it.id == emoji })
        val pressedAt = System.currentTimeMillis()
        microphone.performTouchInput { down(Offset(-26 * density, height / 2f)) }
        val overlay = DeviceInfoFacade.localize("chatMessage_voiceMessage_SlideUpToCancel")
        compose.runUntil { compose.shows(overlay) && recordingPath() != null }
        assertTrue(compose.shows(overlay))
        // the microphone's sound, written where the recorder was told to
        File(recordingPath()!!).writeBytes(ByteArray(64) { it.toByte() })
        compose.runUntil { System.currentTimeMillis() - pressedAt >= 2_600 }
        microphone.performTouchInput { up() }

        compose.runUntil { !compose.shows(overlay) && ChatMessageStoreImpl.getState().messages.any { it.voice != null && it.sendStatus == MessageSendStatus.SUCCESS.value } }
        assertFalse(compose.shows(overlay))
        assertEquals(3, partnerVoice(bob)?.second)
    }

    private fun recordingPath(): String? = RecordHelper::class.java.getDeclaredField("filePath").apply { isAccessible = true }.get(null) as String?

    private fun partnerVoice(bob: String): VoiceContent? = asUser(bob) {
        ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = 1, pageSize = 10)).data?.list?.firstOrNull { it.messageType == 3 }
    }?.let { JsonBridge.fromJson<VoiceContent>(it.messageContent, VoiceContent::class.java) }
}
