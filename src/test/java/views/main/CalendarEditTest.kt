package views.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.renratec.bind.R
import app.renratec.bind.module.bind_lover.BindSuccessOpenVipActivity
import app.renratec.bind.module.calendar.CalendarEditActivity
import app.renratec.bind.module.calendar.CalendarEditActivityPopUpVersion
import app.renratec.bind.module.calendar.model.CalendarConfig
import com.kyleduo.switchbutton.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import repository.CalendarRepository
import util.DateFormatter
import java.util.concurrent.TimeUnit

/**
 * The anniversary editor shows the saved date, saves it again, and sends a non-VIP user to the VIP center; its pop-up
 * version closes with its own icon and slides in and out.
 */
@RunWith(RobolectricTestRunner::class)
class CalendarEditTest {

    private val date = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(100)

    @Test
    fun showsTheSavedDateAndSavesIt() {
        CalendarRepository.save(CalendarConfig(setTime = date, isShowSplash = true))
        val activity = Robolectric.buildActivity(CalendarEditActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        assertEquals(DateFormatter.format(date, "yyyy-MM-dd"), activity.findViewById<TextView>(R.id.tv_set_target_time_desc).text.toString())
        assertEquals("100", activity.findViewById<TextView>(R.id.scrollNumber).text.toString())

        activity.findViewById<View>(R.id.btn_save).performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(activity.isFinishing)
        val saved = CalendarRepository.current()!!
        assertEquals(date, saved.setTime)
        assertFalse(saved.isReminder)
        assertTrue(saved.isShowSplash)
    }

    @Test
    fun nonVipSwitchOpensTheVipCenterAndStaysOff() {
        val activity = Robolectric.buildActivity(CalendarEditActivity::class.java).setup().get()
        val splash = activity.findViewById<SwitchButton>(R.id.sb_show_splash)

        splash.isChecked = true

        assertFalse(splash.isChecked)
        val vip = shadowOf(activity).nextStartedActivity
        assertEquals(BindSuccessOpenVipActivity::class.java.name, vip.component?.className)
        assertEquals("恋爱纪念日", vip.getStringExtra("source"))
        // The billing stand-in offers nothing: the center opens with an empty price grid.
        val center = Robolectric.buildActivity(BindSuccessOpenVipActivity::class.java, vip).setup().get()
        assertEquals(0, center.findViewById<RecyclerView>(R.id.vp_goods).adapter!!.itemCount)
    }

    @Test
    fun popUpVersionShowsACloseIconAndSlidesInAndOut() {
        val activity = Robolectric.buildActivity(CalendarEditActivityPopUpVersion::class.java).setup().get()
        assertEquals(R.anim.popup_in_activity, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        fun icons(view: View): List<Int> = when (view) {
            is ImageView -> listOfNotNull(view.drawable?.let { shadowOf(it).createdFromResId })
            is ViewGroup -> (0 until view.childCount).flatMap { icons(view.getChildAt(it)) }
            else -> emptyList()
        }
        assertTrue(R.drawable.ic_close in icons(activity.getBinding().titleBar))

        activity.finish()

        assertEquals(R.anim.popup_out_activity, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }
}
