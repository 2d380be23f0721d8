/*
 * OPPO compatible data-message callback service whose processMessage only forwards to the
 * superclass, adding no handling of its own.
 */
package app.renratec.bind.exchange.push.server

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushCompatibleDataMessageService : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
