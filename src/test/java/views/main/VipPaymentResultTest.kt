package views.main

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.renratec.bind.R
import app.renratec.bind.module.vip.view.activity.VipPaymentResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The VIP payment result page, opened as VipPaymentResultActivity.start opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipPaymentResultTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun paymentResultShowsTheUnpaidAnswerAndCloses() {
        VipPaymentResultActivity.start(app, false)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(VipPaymentResultActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.tip_payment_failed), activity.findViewById<TextView>(R.id.tvResult).text.toString())
        val confirm = activity.findViewById<TextView>(R.id.tvConfirm)
        assertEquals(app.getString(R.string.text_retry), confirm.text.toString())
        confirm.performClick()
        assertTrue(activity.isFinishing)
    }
}
