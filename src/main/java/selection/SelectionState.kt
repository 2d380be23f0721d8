package selection

import app.amap.AmapCoordinateCBO

class SelectionState {
    /**
     * A selection position with a count of items and the chosen coordinate, null when nothing is
     * chosen.
     */
    var index = 0
    var count = 0
    var selected: AmapCoordinateCBO? = null
}
