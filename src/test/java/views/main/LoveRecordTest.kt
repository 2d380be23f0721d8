package views.main

import android.widget.CompoundButton
import app.renratec.bind.R
import app.renratec.bind.module.calendar.LoveRecordActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The love-record page's auto-record popup: a switch turned on there is kept on the device for the next visit. */
@RunWith(RobolectricTestRunner::class)
class LoveRecordTest {
    private fun placeSwitchOf(page: LoveRecordActivity): CompoundButton {
        page.findViewById<android.view.View>(R.id.autoRecordButton).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return popup.contentView.findViewById(R.id.placeSwitch)
    }

    @Test
    fun anAutoRecordSwitchIsKeptForTheNextVisit() {
        val first = Robolectric.buildActivity(LoveRecordActivity::class.java).setup()
        val place = placeSwitchOf(first.get())
        assertFalse(place.isChecked)
        place.performClick()
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(LoveRecordActivity::class.java).setup().get()
        assertTrue(placeSwitchOf(again).isChecked)
    }
}
