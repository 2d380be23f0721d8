package views.main

import android.widget.EditText
import android.widget.TextView
import app.renratec.bind.R
import app.renratec.bind.module.bind_lover.BindLoverActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The code typed on the bind page pairs the two accounts on the server. */
@RunWith(RobolectricTestRunner::class)
class BindLoverTest : PairingTestBase() {
    @Test
    fun codeEnteredOnTheBindPagePairs() {
        val (bob, bobCode) = bobAndAlice()
        val activity = Robolectric.buildActivity(BindLoverActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.etv_binding_code).setText(bobCode)
        activity.findViewById<TextView>(R.id.btn_bind_lover).performClick()
        idleUntil { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertTrue(isPaired(bob))
    }
}
