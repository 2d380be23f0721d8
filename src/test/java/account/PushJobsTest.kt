package account

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.platform.push.HonorPushMessageService
import app.renratec.bind.platform.push.HuaweiPushMessageService
import app.renratec.bind.platform.push.OppoPushCompatibleDataMessageService
import app.renratec.bind.platform.push.OppoPushDataMessageService
import app.renratec.bind.platform.push.VivoPushMessageReceiver
import app.renratec.bind.platform.push.XiaomiPushMessageReceiver
import app.chat.business.UserAccountBusinessImpl
import app.renratec.bind.page.HomeNavActivity
import com.huawei.hms.push.RemoteMessage
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.UserHolder

/** The vendor push services and receivers of ~/platform/push, as the manifest joins them to Android. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun eachVendorHandlerIsDeclaredForItsSdkActionsAndStarts() {
        fun services(action: String) =
            app.packageManager.queryIntentServices(Intent(action).setPackage(app.packageName), 0).map { it.serviceInfo.name }
        fun receivers(action: String) =
            app.packageManager.queryBroadcastReceivers(Intent(action).setPackage(app.packageName), 0).map { it.activityInfo.name }
        val declared = mapOf(
            HuaweiPushMessageService::class.java to services("com.huawei.push.action.MESSAGING_EVENT"),
            HonorPushMessageService::class.java to services("com.hihonor.push.action.MESSAGING_EVENT"),
            OppoPushDataMessageService::class.java to
                services("com.heytap.mcs.action.RECEIVE_MCS_MESSAGE") + services("com.heytap.msp.push.RECEIVE_MCS_MESSAGE"),
            OppoPushCompatibleDataMessageService::class.java to services("com.coloros.mcs.action.RECEIVE_MCS_MESSAGE"),
            VivoPushMessageReceiver::class.java to receivers("com.vivo.pushclient.action.RECEIVE"),
            XiaomiPushMessageReceiver::class.java to listOf("RECEIVE_MESSAGE", "MESSAGE_ARRIVED", "ERROR")
                .flatMap { receivers("com.xiaomi.mipush.$it") },
        )
        for ((handler, names) in declared) assertTrue(handler.name, handler.name in names)
        assertEquals(2, declared.getValue(OppoPushDataMessageService::class.java).size)
        assertEquals(3, declared.getValue(XiaomiPushMessageReceiver::class.java).size)
        listOf(HuaweiPushMessageService::class.java, HonorPushMessageService::class.java,
            OppoPushDataMessageService::class.java, OppoPushCompatibleDataMessageService::class.java)
            .forEach { Robolectric.buildService(it).create().destroy() }
    }

    @Test
    fun newTokensAreReportedForTheSignedInAccount() {
        val session = Session()
        try {
            session.signIn("13800000041")
            Robolectric.buildService(HuaweiPushMessageService::class.java).create().get().onNewToken("hw-token-1", null)
            settle { tokenOnServer() == "hw-token-1" }
            assertEquals("huawei", UserHolder.profile?.selfPushToken?.manufacturer)
            assertEquals("hw-token-1", tokenOnServer())

            XiaomiPushMessageReceiver().onReceiveRegisterResult(app, MiPushCommandMessage("register", 0, listOf("mi-token-2")))
            settle { tokenOnServer() == "mi-token-2" }
            assertEquals("xiaomi", UserHolder.profile?.selfPushToken?.manufacturer)
        } finally {
            session.close()
        }
    }

    /** A Huawei call push (noticeType/pushType voip) shows a local notification that opens the host, gone after 4 s. */
    @Test
    fun huaweiCallPushShowsANotificationThatOpensTheHost() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val service = Robolectric.buildService(HuaweiPushMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage("""{"noticeType":"chat","title":"Partner","body":"hi"}"""))
        service.onMessageReceived(RemoteMessage("""{"pushType":"VOIP","title":"Partner","body":"is calling"}"""))
        var shown: Notification? = null
        settle { shown = manager.getNotification(888888); shown != null }
        assertEquals(1, manager.allNotifications.size)
        assertEquals("is calling", shown!!.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val click = shadowOf(shown!!.contentIntent).savedIntent
        assertEquals(HomeNavActivity::class.java.name, click.component?.className)
        assertEquals("voice_call", click.getStringExtra("actionType"))
        settle { manager.getNotification(888888) == null }
        assertNull(manager.getNotification(888888))
    }

    private fun tokenOnServer(): String? {
        runBlocking { UserAccountBusinessImpl.refreshProfile() }
        return UserHolder.profile?.selfPushToken?.manufacturerToken
    }
}
