package chat

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import android.net.Uri
import app.bridge.ChatFacade
import app.bridge.DraftFacade
import app.chat.store.ChatMessageStoreImpl
import app.renratec.bind.device.notification.NotificationChatReplyReceiver
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import enums.MessageSendStatus
import gateway.BindPartnerGateway
import gateway.ProfileDetailGateway
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.BindServer
import testsupport.signIn

/** What reaches the chat from outside the app: a photo shared from another app, a reply typed into a chat notification. */
@RunWith(RobolectricTestRunner::class)
class ChatFromOtherAppsTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: BindServer

    @Before
    fun start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            ApplicationProvider.getApplicationContext(), Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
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

    /** Signs in two accounts and pairs them; the app stays signed in as the first. */
    private fun pair(first: String, second: String) {
        val alice = signIn(first)
        signIn(second)
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = alice
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
    }

    private fun waitForSent() {
        val deadline = System.currentTimeMillis() + 5000L
        while (ChatMessageStoreImpl.getState().messages.none { it.sendStatus == MessageSendStatus.SUCCESS.value } &&
            System.currentTimeMillis() < deadline
        ) {
            Thread.sleep(50)
        }
    }

    @Test
    fun sharedPhotoIsSentAsAnImage() {
        pair("13800000031", "13800000032")
        val photo = File(folder.root, "shared.jpg").also { ImageIO.write(BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
        // Android copies EXTRA_STREAM into the intent's clip data as it delivers it; the photo is still sent once.
        intent.clipData = ClipData.newRawUri(null, Uri.fromFile(photo))

        assertTrue(DraftFacade.storePendingEntry(intent))
        DraftFacade.onForegroundChanged(true)
        waitForSent()
        val sent = ChatMessageStoreImpl.getState().messages.single()
        assertEquals(MessageSendStatus.SUCCESS.value, sent.sendStatus)
        assertEquals(photo.path, sent.image!!.localUri)
        assertTrue(sent.image!!.url.isNotEmpty())
    }

    /** The reply action of a chat notification (NotificationBannerHelper) reaches the receiver; its worker sends the text. */
    @Test
    fun notificationReplyIsSentByTheReceiversWorker() {
        pair("13800000033", "13800000034")
        val context = ApplicationProvider.getApplicationContext<Context>()
        val reply = Intent(context, NotificationChatReplyReceiver::class.java)
            .setAction("app.renratec.bind.action.NOTIFICATION_CHAT_REPLY").putExtra("notificationId", 7L)
        RemoteInput.addResultsToIntent(
            arrayOf(RemoteInput.Builder("notification_chat_reply_text").build()), reply,
            Bundle().apply { putCharSequence("notification_chat_reply_text", " on my way ") },
        )
        NotificationChatReplyReceiver().onReceive(context, reply)
        waitForSent()
        assertEquals(listOf("on my way"), ChatMessageStoreImpl.getState().messages.map { it.text })
    }
}
