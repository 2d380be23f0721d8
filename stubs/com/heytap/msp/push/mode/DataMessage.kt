// Stand-in for the OPPO (HeyTap) push SDK, not served by Maven Central: a pass-through data message.
package com.heytap.msp.push.mode

/** A data (pass-through) message as the push service hands it over. */
open class DataMessage(
    var messageID: String? = null,
    var title: String? = null,
    var content: String? = null,
)
