package kotlinx.android.synthetic.main.activity_payment_result

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import app.renratec.bind.R

val Activity.imgBack: ImageView get() = findViewById(R.id.imgBack)
val Activity.imgResult: ImageView get() = findViewById(R.id.imgResult)
val Activity.tvResult: TextView get() = findViewById(R.id.tvResult)
val Activity.tvConfirm: TextView get() = findViewById(R.id.tvConfirm)
