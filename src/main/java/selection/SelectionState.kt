package selection

import app.amap.AmapCoordinateCBO

class SelectionState {
    /**
     * The session last started, the session whose timer is running (0 when none), and the marker's
     * current position, null when none is applied.
     */
    var appliedSessionId = 0
    var runningSessionId = 0
    var currentPosition: AmapCoordinateCBO? = null
}
