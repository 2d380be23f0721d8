/*
 * OPPO data-message callback service; processMessage only defers to DataMessageCallbackService,
 * adding nothing.
 */
package app.renratec.bind.exchange.push.server

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.DataMessageCallbackService

class OppoPushDataMessageService : DataMessageCallbackService() {
    override fun processMessage(context: Context?, message: DataMessage?) {
        super.processMessage(context, message)
    }
}
