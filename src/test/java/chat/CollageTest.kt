package chat

import android.app.Application
import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.chat.business.UserAccountBusinessImpl
import app.chat.store.ChatMessageStoreImpl
import app.dualcamera.DualCameraLayoutBuilder
import app.facade.NavigationFacade
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ChatPhotoRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.request.ChatPageRequest
import enums.LayoutType
import enums.MessageSendStatus
import enums.PageType
import g9.PhotoCaptureFacade
import gateway.BindPartnerGateway
import gateway.ChatPageGateway
import gateway.ProfileDetailGateway
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import account.Session
import server.MqttBroker
import testsupport.asUser
import testsupport.signIn
import transport.mqtt.MqttSdkTransport

/**
 * The dual-camera collage, and the partner's photo request: it arrives over the broker as a notification whose tap opens the capture page, which
 * counts down, takes the rear and front photos, lays them out in one collage and sends it into the chat (real pixels,
 * so native graphics; it runs in the start's JVM with the other native-graphics tests).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private fun photo(name: String, rgb: Int): String = File(folder.root, name).also {
        val image = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) image.setRGB(x, y, rgb)
        ImageIO.write(image, "png", it)
    }.path

    @Test
    fun rearAndFrontPhotosFillTheTwoHalvesAndAnUnreadablePhotoGivesNone() {
        val rear = photo("rear.png", 0xFF0000)
        val front = photo("front.png", 0x0000FF)
        val layout = DualCameraLayoutBuilder.buildDuetLayout(LayoutType.TOP_BOTTOM.value, true, 40, 30, 0.75f)

        val collage = BitmapFactory.decodeFile(PhotoCaptureFacade.composeLayout(rear, front, layout))
        val top = collage.getPixel(collage.width / 2, collage.height / 4)
        val bottom = collage.getPixel(collage.width / 2, collage.height * 3 / 4)
        assertEquals(setOf("red", "blue"), setOf(top, bottom).map { if (Color.red(it) > Color.blue(it)) "red" else "blue" }.toSet())

        val broken = File(folder.root, "broken.png").apply { writeText("not an image") }.path
        assertEquals("", PhotoCaptureFacade.composeLayout(rear, broken, layout))
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val broker = MqttBroker.start(0)
    private var session: Session? = null

    @After
    fun stop() {
        runBlocking { MqttSdkTransport.release() }
        session?.close()
        broker.stop()
    }

    /** Runs the main looper with its clock moving and lets the pages recompose until [condition] holds (30 s at most;
     *  the countdown's ticks come from a timer thread in real time). */
    private fun advance(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000L
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            compose.waitForIdle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The content of the latest image message in the chat, as bob's device reads it. */
    private fun imageSentTo(bob: String): String? = asUser(bob) {
        ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = 1, pageSize = 10)).data?.list?.lastOrNull { it.messageType == 2 }?.messageContent
    }

    @Test
    fun partnersPhotoRequestIsAnsweredWithTheDualPhotoCollage() {
        val session = Session(compose::waitForIdle).also { this.session = it }
        val server = session.server.also { it.useBroker(broker) }
        val own = HttpApiClient.token
        val bob = server.signIn("13800000071")
        val bobCode = runBlocking { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = own
        session.signIn("13800000072")
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        advance { MqttSdkTransport.isClientConnected() }

        // bob's device asks for a photo (again each second until the app, subscribing as it connects, shows it); the
        // notification it brings opens the host with its action
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val tap = { notifications.allNotifications.mapNotNull { it.contentIntent?.let { shadowOf(it).savedIntent } }.lastOrNull { it.getStringExtra("actionType") == "auto_picture" } }
        var asked = 0L
        advance {
            if (System.currentTimeMillis() - asked > 1_000L) {
                asked = System.currentTimeMillis()
                asUser(bob) { HttpApiClient.postJson("/photoRequest/send", ChatPhotoRequest("DUAL")) }
            }
            tap() != null
        }
        session.host.newIntent(tap())
        advance { NavigationFacade.getCurrentRoute() == PageType.PHOTO_CAPTURE_PAGE.route }

        // the shutter counts down, then both photos are taken and their collage is sent
        val shown = mutableSetOf<String>()
        advance {
            shown += (1..4).map { "$it" }.filter { compose.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty() }
            ChatMessageStoreImpl.getState().messages.any { it.image != null && it.sendStatus == MessageSendStatus.SUCCESS.value }
        }
        assertEquals(setOf("1", "2", "3", "4"), shown)
        advance { imageSentTo(bob) != null }

        // its halves hold the rear lens's (orange-red) and the front lens's (blue) photo
        val bytes = server.storedObject("bind", JSONObject(imageSentTo(bob)!!).getString("url"))!!
        val collage = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val top = collage.getPixel(collage.width / 2, collage.height / 4)
        val bottom = collage.getPixel(collage.width / 2, collage.height * 3 / 4)
        assertEquals(setOf("red", "blue"), setOf(top, bottom).map { if (Color.red(it) > Color.blue(it)) "red" else "blue" }.toSet())
    }
}
