package chat

import android.content.Intent
import app.bridge.ChatFacade
import app.bridge.DraftFacade
import app.chat.business.NotificationBusinessImpl
import app.chat.store.ChatMessageStoreImpl
import app.ibo.ChatMessageSearchIBO
import app.ibo.NotificationChatReplyIBO
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import enums.MessageSendStatus
import gateway.BindPartnerGateway
import gateway.ProfileDetailGateway
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.BindServer
import testsupport.signIn

/** Chat jobs through app.bridge.ChatFacade against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatJobsTest {
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        ChatFacade.clearChatCache()
    }

    @After
    fun stop() = server.stop()

    private fun signIn(phone: String): String = server.signIn(phone)

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        block()
    }

    /** Two paired accounts: (alice, bob). */
    private fun pair(): Pair<String, String> {
        val alice = signIn("13800000011")
        val bob = signIn("13800000012")
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        asUser(alice) { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        return alice to bob
    }

    private fun texts() = ChatMessageStoreImpl.getState().messages.map { it.text }

    /** Quick reply from a notification: blank replies are dropped, the text is trimmed, sent and shown as sent. */
    @Test
    fun quickReplyReachesThePartner() {
        val (alice, bob) = pair()
        asUser(alice) {
            NotificationBusinessImpl.chatReply(NotificationChatReplyIBO(-1L, "   "))
            NotificationBusinessImpl.chatReply(NotificationChatReplyIBO(-1L, "  see you at 8  "))
        }
        val sent = ChatMessageStoreImpl.getState().messages.single()
        assertEquals("see you at 8", sent.text)
        assertEquals(MessageSendStatus.SUCCESS.value, sent.sendStatus)
        ChatFacade.clearChatCache()
        asUser(bob) { ChatFacade.loadLatestWindow() }
        assertEquals(listOf("see you at 8"), texts())
    }

    /** Chat page: the partner's history loads, local clear hides all until restored; search finds by keyword. */
    @Test
    fun historyClearAndSearch() {
        val (alice, bob) = pair()
        asUser(alice) {
            ChatFacade.sendText("first")
            ChatFacade.sendText("Dinner tonight?")
        }
        ChatFacade.clearChatCache()
        asUser(bob) {
            ChatFacade.loadLatestWindow()
            assertEquals(setOf("first", "Dinner tonight?"), texts().toSet())
            val found = ChatFacade.searchMessages(ChatMessageSearchIBO("", "", "DINNER", null, null, null, 10))!!
            assertEquals(listOf("Dinner tonight?"), found.resultList.map { it.text })
            ChatFacade.clearLocalHistory()
            assertTrue(ChatMessageStoreImpl.getState().messages.isEmpty())
            ChatFacade.loadLatestWindow()
            assertTrue(ChatMessageStoreImpl.getState().messages.isEmpty())
        }
    }

    /** Share into chat: the host hands a SEND intent on and the shared text is sent once the app is in front. */
    @Test
    fun sharedTextIsSentToTheChat() {
        val (alice, _) = pair()
        HttpApiClient.token = alice
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " look at this ")
        assertTrue(DraftFacade.storePendingEntry(intent))
        DraftFacade.onForegroundChanged(true)
        val deadline = System.currentTimeMillis() + 5000L
        while (ChatMessageStoreImpl.getState().messages.none { it.sendStatus == MessageSendStatus.SUCCESS.value } &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(50)
        }
        assertEquals(listOf("look at this"), texts())
    }
}
