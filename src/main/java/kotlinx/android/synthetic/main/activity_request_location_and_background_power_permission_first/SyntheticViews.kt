package kotlinx.android.synthetic.main.activity_request_location_and_background_power_permission_first

import android.app.Activity
import android.widget.TextView
import app.renratec.bind.R

val Activity.btnGetPosition: TextView get() = findViewById(R.id.btnGetPosition)
