package chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.core.content.IntentCompat
import androidx.test.core.app.ApplicationProvider
import app.bridge.ChatFacade
import app.bridge.LoginFacade
import app.chat.business.UserAccountBusinessImpl
import app.chat.store.ChatMessageStoreImpl
import app.chat.viewmodel.MenuViewModelImpl
import app.facade.DeviceInfoFacade
import app.facade.ImagePickerFacade
import app.facade.NavigationFacade
import app.launch.LoginFlow
import app.launch.VerificationService
import app.renratec.bind.page.HomeNavActivity
import app.renratec.bind.repository.request.BindPartnerRequest
import app.renratec.bind.repository.request.ChatRecallRequest
import app.renratec.bind.repository.request.CaptchaSendRequest
import app.renratec.bind.repository.request.LaunchStartupRequest
import app.renratec.bind.repository.request.LoginSmsRequest
import app.renratec.bind.repository.request.ProfileDetailRequest
import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.request.ChatUploadMessageRequest
import enums.MenuAction
import enums.MessageSendStatus
import enums.MessageStatus
import enums.PageType
import enums.VerificationMode
import gateway.BindPartnerGateway
import gateway.CaptchaSendGateway
import gateway.LaunchStartupGateway
import gateway.LoginSmsGateway
import gateway.ProfileDetailGateway
import gateway.ChatPageGateway
import gateway.ChatRecallGateway
import gateway.ChatUploadMessageGateway
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.HttpApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import params.ImageUploadParams
import server.BindServer
import server.MqttBroker
import state.UserHolder
import testsupport.asUser
import testsupport.leavingEarlierTestsExceptions
import transport.mqtt.MqttSdkTransport

/**
 * Chat pages in the host: the settings page's menu opens the theme and history pages, where a day picked finds its
 * messages; the chat page shows a trip message as its card and marks the partner's messages read when it is left; a
 * recalled message leaves the page; a chat photo opens the preview; a photo taken from the camera button is sent and,
 * from its preview, saved; the photo edit page applies an edit and hands the saved photo back.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPagesTest {
    @get:Rule
    val compose = leavingEarlierTestsExceptions(createEmptyComposeRule())

    @get:Rule
    val folder = TemporaryFolder()

    private var server: BindServer? = null
    private var broker: MqttBroker? = null
    private var host: ActivityController<HomeNavActivity>? = null

    @After
    fun stop() {
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        runBlocking { MqttSdkTransport.release() }
        broker?.stop()
        server?.stop()
    }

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

    /** The host on the login page, its start-up settled and, on a first start, the terms accepted (their dialog covers every page). */
    private fun startHost() {
        runBlocking { app.bridge.ProfileFacade.logout(enums.CacheScope.LOCAL_ONLY) }
        host = Robolectric.buildActivity(HomeNavActivity::class.java).setup()
        until { NavigationFacade.getCurrentRoute() == PageType.LOGIN_PAGE.route }
        val settle = System.currentTimeMillis() + 1_000L
        until { System.currentTimeMillis() > settle }
        val agree = DeviceInfoFacade.localize("global_button_agree")
        if (compose.onAllNodesWithText(agree).fetchSemanticsNodes().isEmpty()) return
        compose.onAllNodesWithText(agree).onFirst().performClick()
        until { compose.onAllNodesWithText(agree).fetchSemanticsNodes().isEmpty() }
    }

    private fun open(page: PageType) {
        runBlocking { NavigationFacade.navigateTo(page, null) }
        until { NavigationFacade.getCurrentRoute() == page.route }
        compose.waitForIdle()
    }

    private fun signIn(server: BindServer, phone: String) {
        runBlocking { VerificationService.sendSmsCode(phone, VerificationMode.LOGIN) {} }
        until { server.lastSmsCode("+86", phone) != null }
        assertTrue(runBlocking { LoginFacade.loginByPhone(phone, "+86", server.lastSmsCode("+86", phone)!!) }!!.isLogin)
    }

    /** The host signed in (SMS) as alice, paired with bob, who signed in on his own device; returns bob's session. */
    private fun signedInAndPaired(): String {
        val server = BindServer.start(0).also { this.server = it }
        HttpApiClient.baseUrl = server.baseUrl
        ChatFacade.clearChatCache()
        startHost()
        val own = HttpApiClient.token
        val bob = runBlocking {
            HttpApiClient.token = LaunchStartupGateway.fetchLaunchStartupWithRequest(
                LaunchStartupRequest("android", "m", "b", "model", "15", channel = "test", appVersion = "1", appVersionName = "1.0")
            ).data!!.token!!
            CaptchaSendGateway.sendCaptcha(CaptchaSendRequest("login", phone = "13800000051"))
            LoginSmsGateway.requestLoginSms(LoginSmsRequest("13800000051", server.lastSmsCode("86", "13800000051")!!, "86"))
            HttpApiClient.token
        }
        val bobCode = asUser(bob) { ProfileDetailGateway.fetchProfileDetail(ProfileDetailRequest()).data!!.selfBase!!.bindCode!! }
        HttpApiClient.token = own
        runBlocking { LoginFlow.loginBySms() }
        signIn(server, "13800000052")
        runBlocking { BindPartnerGateway.bindPartner(BindPartnerRequest("86", null, bobCode, 1)) }
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        assertTrue(UserHolder.state.hasPartner)
        return bob
    }

    @Test
    fun settingsMenuOpensThemeAndHistoryPages() {
        val bob = signedInAndPaired()
        asUser(bob) { assertTrue(ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(type = 1, msg = "dinner at seven"))) }

        open(PageType.CHAT_SETTINGS_PAGE)
        compose.onNodeWithText(DeviceInfoFacade.localize("ChatSettings_Customization")).assertExists()
        // what a row's tap runs (the page's menu view model)
        runBlocking { MenuViewModelImpl().handleAction(MenuAction.DIY) }
        until { NavigationFacade.getCurrentRoute() == PageType.CHAT_THEME_PAGE.route }

        open(PageType.CHAT_SETTINGS_PAGE)
        compose.onNodeWithText(DeviceInfoFacade.localize("ChatSettings_SearchLocalChatHistory")).assertExists()
        runBlocking { MenuViewModelImpl().handleAction(MenuAction.SEARCH) }
        until { NavigationFacade.getCurrentRoute() == PageType.CHAT_HISTORY_PAGE.route }
        // the bar's calendar (its right-most button) opens on today; confirming it finds today's message
        val clickables = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val top = clickables.minOf { it.boundsInRoot.top }
        val calendar = clickables.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("calendar") { it.id == calendar }).performClick()
        until { compose.onAllNodesWithText(DeviceInfoFacade.localize("global_button_confirm")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(DeviceInfoFacade.localize("global_button_confirm")).performClick()
        until { compose.onAllNodes(hasText("dinner at seven", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The partner's trip (arrive/leave) message shows as its card; leaving the chat reports it read to the partner. */
    @Test
    fun tripMessageShowsAsACardAndIsReadWhenTheChatIsLeft() {
        val bob = signedInAndPaired()
        val trip = """{"head":"Arrived","body":"Office","source":1,"date":1700000000000,
            "positionName":{"noVip":{"head":"Office","body":"arrived"},"vip":{"head":"Office","body":"arrived"}},
            "extra":{"content":[{"title":"Distance","num":"3.2","unit":"km"}]}}"""
        asUser(bob) { assertTrue(ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(type = 5, msg = trip))) }

        open(PageType.CHAT_MESSAGE_PAGE)
        // the card's figures (the trip bubble above it reads "Office·arrived")
        until { compose.onAllNodesWithText("Distance").fetchSemanticsNodes().isNotEmpty() }

        runBlocking { NavigationFacade.goBack(null, null) }
        until {
            val seen = asUser(bob) { ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = 1, pageSize = 10)).data!!.list }
            seen.single().readStatus == MessageStatus.DONE.value
        }
    }

    /** Recall from one's own message's long-press menu takes it off the page; the partner's recall, once it arrives, takes theirs off too; a message of several lines shows whole. */
    @Test
    fun recalledMessagesLeaveThePage() {
        val bob = signedInAndPaired()
        runBlocking { ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest("m-alice-1", type = 1, msg = "oops wrong chat")) }
        asUser(bob) { ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest("m-bob-1", type = 1, msg = "see you at 8")) }
        val threeLines = "see you at 8\nby the north gate of the park\nbring the blue umbrella"
        asUser(bob) { ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest("m-bob-2", type = 1, msg = threeLines)) }
        // the realtime channel comes up, and the app connects on its own session (its requests go through it from now on)
        server!!.useBroker(MqttBroker.start(0).also { broker = it })
        until { runBlocking { MqttSdkTransport.connect() }; MqttSdkTransport.isClientConnected() }
        open(PageType.CHAT_MESSAGE_PAGE)
        fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        until { shown("oops wrong chat") && shown("see you at 8") && shown(threeLines) }
        // a message of several lines shows every line in its bubble
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(threeLines).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertTrue(layouts.single().lineCount == 3 && !layouts.single().didOverflowHeight)

        compose.onNodeWithText("oops wrong chat").performTouchInput { longClick() }
        until { shown(DeviceInfoFacade.localize("chatMessage_action_Recall")) }
        compose.onNodeWithText(DeviceInfoFacade.localize("chatMessage_action_Recall")).performClick()
        until { !shown("oops wrong chat") && shown("see you at 8") }

        asUser(bob) { ChatRecallGateway.recallChatMessage(ChatRecallRequest("m-bob-1", null)) }
        until { !shown("see you at 8") }
    }

    /** Tapping the partner's photo in the chat opens the photo preview page. */
    @Test
    fun chatPhotoOpensThePreview() {
        val bob = signedInAndPaired()
        val url = "${server!!.baseUrl}/files/photo.jpg"
        asUser(bob) {
            assertTrue(ChatUploadMessageGateway.uploadChatMessage(ChatUploadMessageRequest(type = 2, msg = url, width = 40, height = 30)))
        }

        open(PageType.CHAT_MESSAGE_PAGE)
        // the photo bubble is the page's one long-pressable item besides the text field
        val bubble = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText)
        until { compose.onAllNodes(bubble).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(bubble).onFirst().performClick()
        until { NavigationFacade.getCurrentRoute() == PageType.PHOTO_PREVIEW_PAGE.route }
    }

    /** The chat's camera button: the photo the camera app takes is sent and reaches the partner as an image message; its preview saves it. */
    @Test
    fun cameraPhotoReachesThePartner() {
        val bob = signedInAndPaired()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO
        )
        open(PageType.CHAT_MESSAGE_PAGE)
        // the image button: the clickable left of the text field, in its row
        val field = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText)).fetchSemanticsNode().boundsInRoot
        val button = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.center.y in field.top..field.bottom && it.boundsInRoot.right <= field.left }.maxBy { it.boundsInRoot.right }.id
        compose.onNode(SemanticsMatcher("image button") { it.id == button }).performClick()
        // its sheet's second item, the photo to take now (the first, "日常照片，立即发送", asks an unpaid account for premium)
        until { compose.onAllNodes(hasText("日常照片，立即发送") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val first = compose.onNode(hasText("日常照片，立即发送") and hasClickAction()).fetchSemanticsNode().boundsInRoot
        val second = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().single { it.boundsInRoot.top == first.bottom }.id
        compose.onNode(SemanticsMatcher("take a photo") { it.id == second }).performClick()

        // the camera app writes its photo where the intent asks and returns
        val activity = shadowOf(host!!.get())
        until { activity.peekNextStartedActivityForResult() != null }
        val capture = activity.nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // (through the content Uri that the app's file provider grants it: a file Uri can't be handed to another app)
        val output = IntentCompat.getParcelableExtra(capture, MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        assertEquals(ContentResolver.SCHEME_CONTENT, output.scheme)
        host!!.get().contentResolver.openOutputStream(output)!!.use {
            ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }
        activity.receiveResult(capture, Activity.RESULT_OK, Intent())

        until { ChatMessageStoreImpl.getState().messages.any { it.image != null && it.sendStatus == MessageSendStatus.SUCCESS.value } }
        val seen = asUser(bob) { ChatPageGateway.fetchChatPage(ChatPageRequest(currentPage = 1, pageSize = 10)).data!!.list }
        assertTrue(seen.single().messageType == 2 && seen.single().messageContent.orEmpty().isNotEmpty())

        // opened from its bubble, the photo is saved from the preview bar's right-most button, and its local copy stays
        val local = ChatMessageStoreImpl.getState().messages.single { it.image != null }.image!!.localUri!!
        assertTrue(File(local).exists())
        val bubble = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText)
        compose.onAllNodes(bubble).onFirst().performClick()
        until { NavigationFacade.getCurrentRoute() == PageType.PHOTO_PREVIEW_PAGE.route }
        compose.waitForIdle()
        val clickables = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val top = clickables.minOf { it.boundsInRoot.top }
        val save = clickables.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("save") { it.id == save }).performClick()
        until { compose.onAllNodesWithText(DeviceInfoFacade.localize("global_toast_saved")).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(File(local).exists())
    }

    /** Edit: the picker opens PhotoEditPage through the host's navigation; rotate, then confirm saves the photo and hands it back. */
    @Test
    fun editPageSavesTheEditedPhotoForThePicker() {
        startHost()
        val source = File(folder.root, "picked.jpg").also {
            ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", it)
        }.path
        val edited = CompletableDeferred<String>()
        GlobalScope.launch(Dispatchers.Default) {
            ImagePickerFacade.processSource(ImageUploadParams(source, { edited.complete(it) }, null, null, 1f, 1f))
        }
        until { NavigationFacade.getCurrentRoute() == PageType.PHOTO_EDIT_PAGE.route }

        compose.onNodeWithText(DeviceInfoFacade.localize("global_button_rotate")).performClick()
        // the head's confirm button: the right-most clickable of the top row
        val clickables = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        val top = clickables.minOf { it.boundsInRoot.top }
        val confirm = clickables.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.left }.id
        compose.onNode(SemanticsMatcher("confirm") { it.id == confirm }).performClick()

        until { edited.isCompleted }
        val output = runBlocking { edited.await() }
        assertNotEquals(source, output)
        assertTrue(File(output).length() > 0)
    }
}
