package kotlinx.android.synthetic.main.activity_common_web

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.renratec.bind.R

// The views of layout activity_common_web that the web screen uses (kotlinx.android.synthetic has no
// plugin in Kotlin 2).
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.back: TextView get() = findViewById(R.id.back)
val Activity.close: TextView get() = findViewById(R.id.close)
val Activity.container: LinearLayout get() = findViewById(R.id.container)
