package util

import analytics.Analytics

/** The pairing flow's steps, to the event log. */
object BindFlow {
    /** A partner's code was read from a QR code (camera or picture). */
    fun onCodeScanned() = Analytics.track("bind_code_scanned", "scan")
}
