package kotlinx.android.synthetic.main.activity_login_phone_number

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.renratec.bind.R

// The views of layout activity_login_phone_number that the phone sign-in page uses (kotlinx.android.synthetic
// has no plugin in Kotlin 2).
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvSubmit: TextView get() = findViewById(R.id.tvSubmit)
val Activity.etPhoneNumber: EditText get() = findViewById(R.id.etPhoneNumber)
val Activity.tvRegionNum: TextView get() = findViewById(R.id.tvRegionNum)
val Activity.ivRegionNum: ImageView get() = findViewById(R.id.ivRegionNum)
val Activity.llRegionNum: LinearLayout get() = findViewById(R.id.llRegionNum)
val Activity.tvAccountRegister: TextView get() = findViewById(R.id.tvAccountRegister)
val Activity.tvLostPhone: TextView get() = findViewById(R.id.tvLostPhone)
val Activity.imgNavBack: ImageView get() = findViewById(R.id.imgNavBack)
