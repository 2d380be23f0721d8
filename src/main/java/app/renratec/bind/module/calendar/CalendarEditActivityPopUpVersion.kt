/*
 * Shows the calendar edit screen as a pop-up. It slides in with a pop-up animation, puts a close
 * icon in the title bar and animates out when finished.
 */
package app.renratec.bind.module.calendar

import android.os.Bundle
import app.renratec.bind.R

class CalendarEditActivityPopUpVersion : CalendarEditActivity() {

    override fun initView() {
        super.initView()
        getBinding().titleBar.setLeftImageViewResource(R.drawable.ic_close)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.popup_in_activity, R.anim.stable)
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.popup_out_activity)
    }

}
