package app.renratec.bind.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The launcher (theme Theme.Start): hands its intent, with any extras a notification or widget
 * put in it, to the host activity and closes.
 */
class SplashActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val homeIntent = Intent(this, HomeNavActivity::class.java)
        intent?.extras?.let { homeIntent.putExtras(it) }
        homeIntent.data = intent?.data
        startActivity(homeIntent)
        finish()
    }
}
