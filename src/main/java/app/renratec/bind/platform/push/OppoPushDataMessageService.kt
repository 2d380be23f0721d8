/*
 * A data-message callback service that only forwards each message to the SDK base implementation,
 * with no handling in the app.
 */
package app.renratec.bind.platform.push

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushDataMessageService : DataMessageCallbackService() {

    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
