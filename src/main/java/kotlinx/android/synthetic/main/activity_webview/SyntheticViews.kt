// The views of layout activity_webview that the code reads through kotlinx.android.synthetic (the plugin is gone
// in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.renratec.bind.R

val Activity.toolbar: Toolbar
    get() = findViewById(R.id.toolbar)

val Activity.toolbar_title: TextView
    get() = findViewById(R.id.toolbar_title)

val Activity.close: TextView
    get() = findViewById(R.id.close)

val Activity.back: ImageView
    get() = findViewById(R.id.back)

val Activity.imgNavMore: ImageView
    get() = findViewById(R.id.imgNavMore)

val Activity.container: LinearLayout
    get() = findViewById(R.id.container)
