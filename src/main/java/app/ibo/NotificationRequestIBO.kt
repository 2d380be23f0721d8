/*
 * Bundles what is needed to post one notification, including optional suspend callbacks for
 * hang-up and accept; the three action strings default to null.
 */
package app.ibo

import flow.CallChannel
import flow.TransportType

data class NotificationRequestIBO(
    val msgId: Long,
    val title: String?,
    val body: String?,
    val avatar: String?,
    val sound: String?,
    val scene: CallChannel,
    val source: TransportType,
    val onHangUpClick: (suspend () -> Unit)?,
    val onAcceptClick: (suspend () -> Unit)?,
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null
)
