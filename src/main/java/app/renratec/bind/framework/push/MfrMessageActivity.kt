/*
 * Receives a push-notification click through the Umeng click activity and passes a non-empty
 * "body" extra on to MessageClickHandler under the key MSG_CLICK_EXTRA. The activity then closes
 * itself.
 */
package app.renratec.bind.framework.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import app.renratec.bind.R
import com.umeng.message.UmengNotifyClickActivity
import push.MessageClickHandler

class MfrMessageActivity : UmengNotifyClickActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mfr_message)
    }

    override fun onMessage(intent: Intent) {
        super.onMessage(intent)
        val body = intent.getStringExtra("body")
        if (!TextUtils.isEmpty(body)) {
            val target = Intent().apply {
                putExtra("MSG_CLICK_EXTRA", body)
            }
            MessageClickHandler.handleMsgClickIntent(this, target)
        }
        // Reached whether or not body was empty or null, so the activity never stays open with
        // nothing to handle.
        finish()
    }

}
