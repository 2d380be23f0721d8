package chat

import app.bridge.ChatFacade
import app.chat.store.ChatMessageStoreImpl
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.repository.response.EmojiResponse
import emoji.EmojiItem
import enums.FetchStatus
import enums.MessageSendStatus
import gateway.BindPartnerGateway
import gateway.ProfileDetailGateway
import java.io.File
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import testsupport.signIn

/** The chat page's message jobs (ChatMessageViewModelImpl → ChatFacade) between two paired accounts on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChatMessageJobsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: BindServer

    @Before
    fun start() {
        server = BindServer.start(0)
        HttpApiClient.baseUrl = server.baseUrl
        ChatFacade.clearChatCache()
    }

    @After
    fun stop() {
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        server.stop()
    }

    private fun signIn(phone: String): String = server.signIn(phone)

    private fun pair(alice: String, bob: String) {
        HttpApiClient.token = bob
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = alice
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
    }

    private fun <T> asUser(token: String, block: suspend () -> T): T = runBlocking {
        HttpApiClient.token = token
        ChatFacade.clearChatCache()
        block()
    }

    private fun messages() = ChatMessageStoreImpl.getState().messages

    /** A voice message is uploaded with its file and reaches the partner with its length. */
    @Test
    fun voiceMessageReachesThePartner() {
        val alice = signIn("13800000041")
        val bob = signIn("13800000042")
        pair(alice, bob)
        val recording = File(folder.root, "voice.m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        asUser(alice) { ChatFacade.sendVoiceMessage(recording.path, 3) }

        asUser(bob) {
            ChatFacade.loadLatestWindow()
            val voice = messages().single().voice!!
            assertEquals(3, voice.second)
            assertEquals(true, voice.url.isNotEmpty())
        }
    }

    /** A message that failed (no partner yet) is sent again on resend; older pages load until none are left. */
    @Test
    fun failedMessageIsResentAndOlderPagesLoad() {
        val alice = signIn("13800000043")
        val bob = signIn("13800000044")
        asUser(alice) {
            ChatFacade.sendText("before pairing")
            assertEquals(MessageSendStatus.FAIL.value, messages().single().sendStatus)
            pair(alice, bob)
            ChatFacade.resendFailedMessages()
            assertEquals(MessageSendStatus.SUCCESS.value, messages().single().sendStatus)
            repeat(50) { ChatFacade.sendText("m$it") }
        }
        asUser(bob) {
            ChatFacade.loadLatestWindow()
            assertEquals(50, messages().size)
            assertEquals(FetchStatus.COMMITTED, ChatFacade.loadOlderHistory().status)
            assertEquals(51, messages().size)
            assertEquals("before pairing", messages().minBy { it.sendTime }.text)
        }
    }

    /** An emoji tapped in the panel goes out as an emoji message (its burst's JSON) and the partner is shown its image. */
    @Test
    fun emojiReachesThePartner() {
        val alice = signIn("13800000045")
        val bob = signIn("13800000046")
        pair(alice, bob)
        val heart = EmojiItem(EmojiResponse("heart", "https://cdn.example.invalid/heart.png"), "")
        // what the chat page's emoji panel runs (ChatMessageViewModelImpl.playEmojiAnimation)
        asUser(alice) { ChatFacade.sendEmojiAnimation(120, 900, heart) }

        asUser(bob) {
            ChatFacade.loadLatestWindow()
            assertEquals("https://cdn.example.invalid/heart.png", messages().single().image!!.url)
        }
    }

    /** An emoji that failed (no partner yet) is resent as the emoji, so the partner is shown its image. */
    @Test
    fun failedEmojiIsResentAsTheEmoji() {
        val alice = signIn("13800000047")
        val bob = signIn("13800000048")
        val heart = EmojiItem(EmojiResponse("heart", "https://cdn.example.invalid/heart.png"), "")
        asUser(alice) {
            ChatFacade.sendEmojiAnimation(120, 900, heart)
            assertEquals(MessageSendStatus.FAIL.value, messages().single().sendStatus)
            pair(alice, bob)
            ChatFacade.resendFailedMessages()
            assertEquals(MessageSendStatus.SUCCESS.value, messages().single().sendStatus)
        }

        asUser(bob) {
            ChatFacade.loadLatestWindow()
            assertEquals("https://cdn.example.invalid/heart.png", messages().single().image!!.url)
        }
    }
}
