package views.main

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.framework.daemon.NotificationService
import app.renratec.bind.framework.location.bean.MotionMoveBean
import app.renratec.bind.framework.location.receiver.LocationBroadcastReceiver
import app.renratec.bind.framework.push.MfrMessageActivity
import app.renratec.bind.framework.push.MfrMzMessageReceiver
import app.renratec.bind.listener.BootReceiver
import event.EventDispatcher
import lifecycle.ServiceLifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The View generation's handlers, each as Android reaches it through the manifest. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HandlersTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun receiversFor(action: String) =
        app.packageManager.queryBroadcastReceivers(Intent(action).setPackage(app.packageName), 0)
            .map { it.activityInfo.name }

    @Test
    fun bootReceiverLogsBootAndUpdate() {
        assertTrue(BootReceiver::class.java.name in receiversFor(Intent.ACTION_BOOT_COMPLETED))
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        BootReceiver().onReceive(app, Intent(Intent.ACTION_MY_PACKAGE_REPLACED))
        BootReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        val logged = ShadowLog.getLogs().map { it.msg }
        assertEquals(1, logged.count { "设备开机完成" in it })
        assertEquals(1, logged.count { "应用已更新" in it })
    }

    @Test
    fun notificationServiceRunsInForegroundUntilStopped() {
        val controller = Robolectric.buildService(NotificationService::class.java).create()
        assertNotNull(shadowOf(controller.get()).lastForegroundNotification)
        controller.destroy()
        assertTrue(shadowOf(controller.get()).isForegroundStopped)
        assertTrue(ServiceLifecycle.isServiceStopped)
    }

    @Test
    fun pushClickOpensTheAppWithTheMessage() {
        val body = """{"display_type":"notification","msg_id":"m1"}"""
        val activity = Robolectric.buildActivity(
            MfrMessageActivity::class.java, Intent(app, MfrMessageActivity::class.java).putExtra("body", body)
        ).setup().get()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, next.component)
        assertEquals(body, next.getStringExtra("MSG_CLICK_EXTRA"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushClickWithoutBodyOnlyCloses() {
        val activity = Robolectric.buildActivity(MfrMessageActivity::class.java).setup().get()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun activityIdentificationIsPostedAsMotionMove() {
        val action = "com.huawei.hms.location.ACTION_PROCESS_LOCATION"
        assertTrue(LocationBroadcastReceiver::class.java.name in receiversFor(action))
        LocationBroadcastReceiver().onReceive(
            app, Intent(action).putExtra("activity_types", intArrayOf(102, 104))
                .putExtra("activity_possibilities", intArrayOf(80, 20))
        )
        shadowOf(Looper.getMainLooper()).idle()
        val bean = EventDispatcher.events.replayCache.last() as MotionMoveBean
        assertEquals("""[{"type":102,"possibility":80},{"type":104,"possibility":20}]""", bean.extra)
    }

    @Test
    fun meizuReceiverIsDeclared() {
        assertTrue(MfrMzMessageReceiver::class.java.name in receiversFor("com.meizu.flyme.push.intent.MESSAGE"))
        MfrMzMessageReceiver().onReceive(app, Intent("com.meizu.flyme.push.intent.MESSAGE"))
    }
}
